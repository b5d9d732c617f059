/*
 * Entity holding a button's id, its label and a clicked flag. setButtonClicked needs a non-null
 * Boolean, because the value is unboxed into a primitive field.
 */
package com.galtalor.list.model;

import com.zalvotor.android.common.core.model.BaseEntity;

public class ButtonSelectionModel extends BaseEntity{


	private int buttonId;
	private boolean isButtonClicked;
	private String buttonText;

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	public Boolean isButtonClicked() {
		return isButtonClicked;
	}

	public void setButtonClicked(Boolean isButtonClicked) {
		this.isButtonClicked = isButtonClicked;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
