/*
 * A text field with a message row below it, built from an inflated layout. It exposes the typed
 * text, shows error or valid messages, and can run validators after each edit. XML attributes,
 * read once in init, set the hint, input type, maximum length and password mode. In password mode
 * an icon toggles between masked and plain text. All hint methods and validators write to the same
 * alert views, so the last call decides what is shown.
 */
package it.zensalio.widget

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.binding.EditTextLayoutBinding
import it.zensalio.R

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = EditTextLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * True means the next toggle will unmask the text. A field that starts masked in password mode
     * therefore shows plain text on the first tap, and each tap flips the flag.
     */
    private var passwordVisible =
        true
    private var passwordMode = false

    private fun onToggleClicked(editText: CustomEditText, v: View?) {
        editText.togglePasswordVisibility()
    }

    private fun togglePasswordVisibility() {
        if (passwordVisible) {
            binding.inputField.transformationMethod = null
            binding.showIcon.setImageResource(R.drawable.hide)
        } else {
            binding.inputField.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.showIcon.setImageResource(R.drawable.show)
        }
        passwordVisible = !passwordVisible
    }

    val text: String
        get() = binding.inputField.text.toString()

    /**
     * Unlike setTextErrorHint, this also switches the underline to the error drawable, which
     * setValidHint switches back.
     */
    fun setErrorHint(text: String) {
        binding.alertLayout.visibility = VISIBLE
        binding.alertIcon.setImageResource(R.drawable.ic_error)
        binding.alertText.text = text
        binding.alertText.setTextColor(ContextCompat.getColor(context, R.color.deep_orange))
        binding.divider.setImageResource(R.drawable.custom_edit_text_error_line)
    }
    /**
     * Shows the error message but leaves the underline unchanged.
     */
    fun setTextErrorHint(text: String) {
        binding.alertLayout.visibility = VISIBLE
        binding.alertIcon.setImageResource(R.drawable.ic_error)
        binding.alertText.text = text
        binding.alertText.setTextColor(ContextCompat.getColor(context, R.color.deep_orange))
    }

    fun setValidHint(text: String) {
        binding.alertLayout.visibility = VISIBLE
        binding.alertIcon.setImageResource(R.drawable.ic_filter_activated)
        binding.alertText.text = text
        binding.alertText.setTextColor(ContextCompat.getColor(context, R.color.green))
        binding.divider.setImageResource(R.drawable.custom_edit_text_line)
    }

    fun addTextChangedListener(watcher: TextWatcher) = binding.inputField.addTextChangedListener(watcher)

    /** After each edit, shows [hint] as valid when [validator] accepts the text, else [errorHint] as an error. */
    fun addValidator(hint: String, errorHint: String, validator: (String) -> Boolean) {
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every call adds another watcher, and all of them run on each edit and overwrite
                // the same alert views. A null Editable reaches the validator as the string
                // "null".
                if (validator(s.toString())) setValidHint(hint) else setErrorHint(errorHint)
            }
        })
    }

    init {
        // All setup, including the toggle's click listener, happens only when the view comes from
        // XML attributes.
        if (attrs != null) {
            EditText(context).filters
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.CustomEditText,
                0, 0
            )
            // The hint stays empty when the resource is missing, because getText on id -1 throws
            // NotFoundException, which is caught.
            var hint: CharSequence = ""
            try {
                // Indexes 0 to 3 are positions in the CustomEditText styleable array, so they
                // follow the order of its declared attributes.
                hint = resources.getText(typedArray.getResourceId(0, -1))
            } catch (e: Resources.NotFoundException) {
            }
            // Without the attribute, the field keeps its current inputType.
            val inputMode = typedArray.getInt(2, binding.inputField.inputType)
            val maxLength: Int = typedArray.getInteger(1, -1)
            passwordMode = typedArray.getBoolean(3, false)
            typedArray.recycle()
            binding.inputField.hint = hint
            binding.inputField.inputType = inputMode
            // A length of 0 or less (default -1) leaves the filters as they are. A positive length
            // replaces every filter with a single length limit.
            if(maxLength>0) {
                binding.inputField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            }
            // Password mode starts masked with the toggle icon shown. Otherwise the text is plain
            // and the icon is hidden.
            binding.showIcon.visibility = if (passwordMode) {
                binding.inputField.transformationMethod = PasswordTransformationMethod.getInstance()
                VISIBLE
            } else {
                binding.inputField.transformationMethod = null
                GONE
            }
            binding.showIcon.setOnClickListener(OnClickListener { v -> onToggleClicked(this, v) })
        }
    }
}
