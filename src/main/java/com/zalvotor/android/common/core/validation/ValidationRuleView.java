/*
 * Base for rules tied to one TextView. It reads the text, trimmed by default, with blank text
 * treated as no value, and decides whether to report the empty message or the subclass's
 * onValidate result. It fills the {name} and {uname} placeholders and shows the outcome through
 * setError. Subclasses only implement onValidate, which is called only with a non-null value.
 * validate, triggerError and isEmpty are final, so every rule follows the same order: read, check,
 * template, display. With a null view, validate returns true and touches no UI.
 */
package com.zalvotor.android.common.core.validation;

import android.view.animation.Animation;
import android.widget.TextView;

import java.util.Locale;

public abstract class ValidationRuleView extends ValidationRuleBase {
	private TextView mViewCtrl = null;
	private boolean mNonEmpty = false;
	/**
	 * When true, whitespace-only text counts as no value. When false, text is passed on untrimmed
	 * and "" is not turned into null, so an empty field with trimming off does not count as empty.
	 */
	private boolean mTrim = true;
	private Animation mErrorAnimation = null;
	private String mName = null;
	private String customErrorMessage;
	private String customEmptyMessage;

	protected ValidationRuleView(TextView viewCtrl, String name, boolean nonEmpty) {
		super();
		mName = name;
		mViewCtrl = viewCtrl;
		mNonEmpty = nonEmpty;
	}

	/**
	 * Returns this so settings can be chained after construction.
	 */
	public final ValidationRuleView setTrim(boolean trim) {
		mTrim = trim;
		return this;
	}

	public final TextView getControl() {
		return mViewCtrl;
	}

	public void setCustomErrorMessage(String customErrorMessage) {
		this.customErrorMessage = customErrorMessage;
	}
	
	public void setCustomEmptyMessage(String customEmptyMessage) {
		this.customEmptyMessage = customEmptyMessage;
	}
	
	public String getCustomErrorMessage() {
		return customErrorMessage;
	}
	
	public String getCustomEmptyMessage() {
		return customEmptyMessage;
	}

	public final ValidationRuleView setErrorAnimation(Animation animation) {
		mErrorAnimation = animation;
		return this;
	}

	private String processTpl(String message) {
		if (message != null) {
			String name = mName;
			if (name == null) {
				name = "This field";
			}
			// E.g. name "email" gives {name} = "email" and {uname} = "Email"; a one-character name
			// is fully uppercased, and a null name becomes "This field".
			String upperName = name.length() > 1 ? (name.substring(0, 1)
					.toUpperCase(Locale.US) + name.substring(1)) : name
					.toUpperCase(Locale.US);
			// The patterns allow spaces inside the braces, so "{ name }" is replaced too.
			message = message.replaceAll("\\{\\s*name\\s*\\}", name);
			message = message.replaceAll("\\{\\s*uname\\s*\\}", upperName);
		}
		return message;
	}

	private String getValueFromControl() {
		String ret = null;
		if (mViewCtrl != null) {
			CharSequence val = mViewCtrl.getText();
			ret = val != null ? val.toString() : null;
			if (mTrim && ret != null) {
				ret = ret.trim();
				if (ret.length() == 0) {
					ret = null;
				}
			}
		}
		return ret;
	}

	@Override
	public final boolean validate() {
		String message = null;
		if (mViewCtrl != null) {
			String val = getValueFromControl();
			// For a required field, empty input gives the empty message. Otherwise onValidate's
			// message is used, replaced by the custom error when one is set; an optional field
			// left empty passes.
			if (mNonEmpty) {
				if (val == null) {
					if (getCustomEmptyMessage() != null) {
						message = getCustomEmptyMessage();
					} else {
						// E.g. name "email" produces "Email cannot be empty."
						message = "{uname} cannot be empty.";
						message = processTpl(message);
					}
				} else {
					message = onValidate(val);
					if (message != null) {
						if (getCustomErrorMessage() != null) {
							// A custom error replaces the whole message and is used without
							// placeholder substitution.
							message = getCustomErrorMessage();
						} else {
							message = processTpl(message);
						}
					}
				}
			} else if (val != null) {
				message = onValidate(val);
				// On success message is null, and processTpl(null) returns null, so an optional
				// field that passes stays valid.
				if (message != null && getCustomErrorMessage() != null) {
					message = getCustomErrorMessage();
				} else {
					message = processTpl(message);
				}
			}

			// Called with null on success, which clears any error shown by an earlier run.
			triggerError(message);
		}

		return message == null;
	}

	@Override
	public final void triggerError(String message) {
		if (message != null) {
			String[] msgWords = message.split("\\s+");
			if (msgWords != null && msgWords.length > 0) {
				// The message is padded with as many spaces as its last word has characters, e.g.
				// "Email cannot be empty." ends in "empty." and gets six spaces.
				int finalWordLen = msgWords[msgWords.length - 1].length();
				StringBuilder msgBuilder = new StringBuilder(message);
				for (int i = 0; i < finalWordLen; i++) {
					msgBuilder.append(" ");
				}
				message = msgBuilder.toString();
			}
		}
		mViewCtrl.setError(message);
		if (mErrorAnimation != null && message != null) {
			// The animation plays only when an error is shown, not when one is cleared.
			mViewCtrl.startAnimation(mErrorAnimation);
		}
	}

	/**
	 * @param value
	 *            The value to be validated
	 * @return A message describing the error or null
	 */
	protected abstract String onValidate(String value);

	@Override
	public final boolean isEmpty() {
		// Uses the same trimming rule as validate, so the result depends on setTrim.
		return getValueFromControl() == null;
	}
}
