/*
 * Shows a full-screen dialog where the user enters an ingredient name. The dialog starts empty,
 * or, when newInstance got a non-empty name, is prefilled with that name under an edit title.
 * newInstance stores the name in the arguments. onViewCreated then calls setupViews, which reads
 * the name back and wires the clicks. onClick hands the trimmed text to the listener given through
 * setListener.
 */
package com.solremex.bake.cakes.custom

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.requireView

class IngredientDialogFragment : DialogFragment(), View.OnClickListener {

    interface OnIngredientSelectedListener {
        fun onIngredientSelected(ingredientName: String)
    }

    companion object Factory {
        val ingredientNameKey: String = "fav_folder"
        fun newInstance(
            ingredientName: String?
        ): IngredientDialogFragment {
            val args = Bundle()
            // A null name leaves the key out of the bundle, so setupViews reads null and keeps the
            // default title and an empty field.
            ingredientName?.let {
                args.putString(ingredientNameKey, ingredientName)
            }
            val fragment = IngredientDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Ấn vào layout cha tắt dialog
        val view = inflater.inflate(R.layout.dialog_create_favourite, container, false)
        // Gives the root match-parent size in both directions; with the click listener below, a
        // tap on the root outside any clickable child dismisses the dialog.
        view.layoutParams = ViewGroup.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        view.setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private var listener: IngredientDialogFragment.OnIngredientSelectedListener? = null
    private var ingredientName: String? = null

    fun setListener(onIngredientSelectedListener: IngredientDialogFragment.OnIngredientSelectedListener?) {
        listener = onIngredientSelectedListener
    }

    fun setupViews() {
        val nameDefault: String? = arguments?.getString(ingredientNameKey)
        // An empty string is treated like null, so only a name with at least one character
        // switches to the edit title and prefills the field.
        if (nameDefault.isNullOrEmpty()==false) {
           ingredientName = arguments?.getString(IngredientDialogFragment.ingredientNameKey)
            requireView().findViewById<TextView>(R.id.tv_title)
                .text = getString(R.string.title_edit_ingredient)
            requireView().findViewById<EditText>(R.id.edt_name)
                .setText(ingredientName)
        }

        val lnContent: LinearLayout = requireView().findViewById(R.id.lnContent)
        // lnContent's clicks go to onClick, which has no branch for them, so a tap inside the
        // content is consumed there instead of reaching the root's dismiss listener.
        lnContent.setOnClickListener(this)

        val btSave = requireView().findViewById<TextView>(R.id.tv_done)
        btSave.setOnClickListener(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title area; this runs before the fragment sets the dialog's content, which a
        // window feature request must precede.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_done -> {
                val name: Editable =
                    requireView().findViewById<EditText>(R.id.edt_name).text
                // Whitespace-only input counts as empty: "   " shows the toast and returns, while
                // " Flour " is passed on as "Flour".
                if (name.trim().isEmpty()) {
                    Toast.makeText(activity, getString(R.string.message_input_ingredient),
                        Toast.LENGTH_SHORT).show()
                    return
                }
                else {
                    // If no listener is set, the name goes nowhere; either way this branch leaves
                    // the dialog open because it never calls dismiss.
                    listener?.onIngredientSelected(
                        requireView().findViewById<EditText>(R.id.edt_name).text.toString()
                            .trim())

                }
            }
        }
    }
}
