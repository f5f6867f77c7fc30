package app.view

import app.binding.FragmentViewBindingDelegate

/** The fragment view-binding delegate under the name LifecycleObserverAdapter (kind 2) uses. */
typealias FragmentViewBindingProperty = FragmentViewBindingDelegate<*>
