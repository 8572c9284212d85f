/*
 * Stand-in for the Intel INDE Media Pack's Unity capturing sample (com.intel.inde.mp.samples.unity
 * .Capturing), the engine that encodes the Unity player's frames into an mp4. No engine gives frames
 * here: a capture opens its output file, and stopping it closes the file on a capture thread and then
 * tells the listener its path (null when the file could not be written).
 */
package com.intel.inde.mp.samples.unity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Capturing {
	private static Capturing instance;
	private OnRecDoneListener listener;
	private String videoPath;
	private OutputStream output;

	public interface OnRecDoneListener {
		void onRecDone(String recordedPath);
	}

	/** The one capturer; listener is the one told when a capture is written. */
	public static synchronized Capturing getInstance(OnRecDoneListener listener) {
		if (instance == null) {
			instance = new Capturing();
		}
		instance.listener = listener;
		return instance;
	}

	public synchronized void startCapturing(String videoPath) {
		this.videoPath = videoPath;
		try {
			output = new FileOutputStream(videoPath);
		} catch (IOException e) {
			output = null;
		}
	}

	public synchronized void stopCapturing() {
		final OutputStream finished = output;
		final String path = videoPath;
		final OnRecDoneListener done = listener;
		output = null;
		new Thread("capturing") {
			public void run() {
				String recordedPath = null;
				if (finished != null) {
					try {
						finished.close();
						recordedPath = path;
					} catch (IOException e) {
						recordedPath = null;
					}
				}
				if (done != null) {
					done.onRecDone(recordedPath);
				}
			}
		}.start();
	}
}
