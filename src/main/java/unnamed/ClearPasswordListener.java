/*
 * Click handler that clears the passwordInput field of the given PasswordEditText's binding by
 * setting its text to an empty string; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.view.PasswordEditText;

public final class ClearPasswordListener implements View.OnClickListener {
    public final PasswordEditText editText;

	@Override
	public final void onClick(View view) {
		editText.binding.passwordInput.setText("");
	}

	public ClearPasswordListener(PasswordEditText passwordEditText) {
		this.editText = passwordEditText;
	}
}
