/*
 * Starts an ImageView's animated drawable while a lifecycle is started and stops it otherwise.
 * onStart and onStop set started and reapply it through updateAnimation. setDrawable swaps the
 * image and carries that state over to the new drawable.
 */
package image.lifecycle

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ImageViewAnimationObserver(@JvmField val imageView: ImageView) : DefaultLifecycleObserver {

    @JvmField
    var started = false

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

    fun updateAnimation(){
        // Drawables that are not Animatable, including null, are left untouched.
        val animatable = (imageView.drawable as? Animatable) ?: return
        if(started){
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    fun setDrawable(newDrawable: Drawable?){
        (imageView.drawable as? Animatable)?.stop()
        imageView.setImageDrawable(newDrawable)
        this.updateAnimation()
    }

    /**
     * Equality and hashing follow the ImageView alone, so two observers for the same view are
     * equal and a hash-based collection holds only one of them.
     */
    override fun hashCode(): Int {
        return this.imageView.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ImageViewAnimationObserver && this.imageView == other.imageView
    }

}
