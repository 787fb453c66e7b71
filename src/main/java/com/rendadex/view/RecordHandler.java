package com.rendadex.view;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of RecordRunnable: redraws the level, and at the time limit finishes and sends
 * the recording as a release would.
 */
class RecordHandler extends Handler {

	static final int UPDATE = 1;
	static final int TIME_UP = 2;

	final RecordButton button;

	RecordHandler(RecordButton button) {
		super();
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE:
			button.updateAmplitudeImage();
			break;
		case TIME_UP:
			// Only a recording that is still running is finished here, so one already ended by a
			// release is not sent twice.
			if (RecordButton.state == RecordButton.stateRecording) {
				RecordButton.state = RecordButton.stateFinished;
				button.stopRecording();
				button.sendRecording();
			}
			break;
		}
	}
}
