package app.ads.yandex

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Listens to the scroll view's scrolling while the fragment is started (LifecycleObserverAdapter's kind 0 needs the chat's emoji popup to compile). */
class ScrollChangeObserver(private val listener: NestedScrollLoadListener) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = listener.scrollView.viewTreeObserver.addOnScrollChangedListener(listener)
    override fun onStop(owner: LifecycleOwner) = listener.scrollView.viewTreeObserver.removeOnScrollChangedListener(listener)
}
