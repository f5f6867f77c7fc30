/*
 * Shows an ad layout in a Material alert dialog and, on Android 12 and later, blurs the parent
 * fragment's root layout until onDestroy clears the blur. onCreateDialog builds the dialog once
 * from this class's own onCreateView and caches it, so later calls return the same instance. The
 * parent is reached by casting to the app's DialogFragment, so this fragment must be hosted as a
 * child of one.
 */
package app.chat.dialog

import com.ixvevel.android.ui.screens.dialog.DialogFragment

class AdDialogFragment : androidx.fragment.app.DialogFragment() {
    private var dialog: androidx.appcompat.app.AlertDialog? = null

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog {
        val dlg = dialog
        return if (dlg != null) {
            dlg
        } else {
            val builder = com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext(), 0)
            val inflater = android.view.LayoutInflater.from(requireContext())
            // The view is inflated here directly with a null container, so the layout is attached
            // to no parent before setView takes it.
            val root = onCreateView(inflater, null, savedInstanceState)
            builder.setView(root)
            val created = builder.create()
            dialog = created
            created
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, 0)
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        val root = inflater.inflate(0x7f0d0023, container, false)
        root.findViewById<com.google.android.material.button.MaterialButton>(0x7f0a00a2)
            ?.setOnClickListener(app.chat.dialog.FabHideListener(this, 0))
        root.findViewById<androidx.appcompat.widget.AppCompatImageView>(0x7f0a0096)
            ?.setOnClickListener(app.chat.dialog.FabHideListener(this, 1))
        return root
    }

    override fun onDestroy() {
        // The cast throws if there is no parent of that type; the exception is swallowed so
        // super.onDestroy still runs.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                (parentFragment as DialogFragment).binding.rootLayout.setRenderEffect(null)
            }
        } catch (_: Exception) {}
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(-1, -2)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            (parentFragment as DialogFragment)
                .binding.rootLayout.setRenderEffect(android.graphics.RenderEffect.createBlurEffect(8F, 8F, android.graphics.Shader.TileMode.CLAMP))
        }
    }
}
