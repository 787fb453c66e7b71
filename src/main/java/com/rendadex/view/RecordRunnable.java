package com.rendadex.view;

/**
 * Runs while a RecordButton records: counts the seconds, samples the level for the dialog and
 * stops the recording at maxSeconds.
 */
class RecordRunnable implements Runnable {

	final RecordButton button;

	RecordRunnable(RecordButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		// Time is counted in 0.2 s steps, so a 60 s limit is reached after about 300 wakeups.
		RecordButton.durationSeconds = 0;
		while (RecordButton.state == RecordButton.stateRecording) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Checked again after the sleep, so a recording that ended in the meantime is not
			// sampled.
			if (RecordButton.state != RecordButton.stateRecording) {
				break;
			}
			RecordButton.durationSeconds += 0.2f;
			RecordButton.amplitude = button.recorder.getAmplitude();
			if (RecordButton.durationSeconds >= RecordButton.maxSeconds) {
				// The stop runs on the main thread through TIME_UP, and this thread ends right
				// away.
				button.handler.sendEmptyMessage(RecordHandler.TIME_UP);
				break;
			}
			button.handler.sendEmptyMessage(RecordHandler.UPDATE);
		}
	}
}
