/*
 * Stand-in for the Android backend's DefaultAndroidInput: it keeps the input processor and hands
 * it the game view's touches (down, dragged, up, with the pointer id and view coordinates) and
 * keys (down, up); getTextInput asks in a dialog with a text field. The rest of Input comes from
 * the headless MockInput.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

public class AndroidInput extends MockInput {
	private final Activity activity;
	private InputProcessor processor;

	public AndroidInput(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void getTextInput(final TextInputListener listener, final String title, final String text, final String hint) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText field = new EditText(activity);
				field.setHint(hint);
				field.setText(text);
				new AlertDialog.Builder(activity).setTitle(title).setView(field)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.input(field.getText().toString());
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.canceled();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								listener.canceled();
							}
						}).show();
			}
		});
	}

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public InputProcessor getInputProcessor() {
		return processor;
	}

	boolean onTouch(MotionEvent event) {
		int index = event.getActionIndex();
		int pointer = event.getPointerId(index);
		int x = (int) event.getX(index);
		int y = (int) event.getY(index);
		if (processor == null) return true;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
			break;
		}
		return true;
	}

	boolean onKey(KeyEvent event) {
		if (processor == null) return false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) return processor.keyDown(event.getKeyCode());
		if (event.getAction() == KeyEvent.ACTION_UP) return processor.keyUp(event.getKeyCode());
		return false;
	}
}
