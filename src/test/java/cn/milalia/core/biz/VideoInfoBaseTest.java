/*
 * Checks that one recording made through the recorder becomes exactly one stored record whose file
 * exists and is named after its unique id. It then edits title, text and attached data, saves,
 * loads all records again, and expects those values back together with the unchanged id, path and
 * creation time.
 */
package cn.milalia.core.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.milalia.Recordings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoInfoBaseTest {

	@Test
	public void aFinishedRecordingIsStoredAndItsRecordSurvivesSaveAndLoad() throws Exception {
		String path = Recordings.record();

		ArrayList<VideoInfoBase> stored = VideoInfoBase.loadAll();
		assertEquals(1, stored.size());
		VideoInfoBase video = stored.get(0);
		assertEquals(path, video.getPath());
		assertTrue(new File(path).exists());
		// The recorded file's name must be the record's unique id followed by ".mp4".
		assertEquals(new File(path).getName(), video.getUniqueId() + ".mp4");

		HashMap<String, String> attData = new HashMap<String, String>();
		attData.put("scene", "外滩");
		video.setTitle("夜景");
		video.setText("外滩的夜景");
		video.setAttData(attData);
		video.saveToFile();

		// Comparing against a record from a second loadAll call, not the edited object, is what
		// makes this a save-and-load round trip.
		VideoInfoBase reloaded = VideoInfoBase.loadAll().get(0);
		assertEquals(video.getUniqueId(), reloaded.getUniqueId());
		assertEquals(path, reloaded.getPath());
		assertEquals(video.getCreatedAt(), reloaded.getCreatedAt());
		assertEquals("夜景", reloaded.getTitle());
		assertEquals("外滩的夜景", reloaded.getText());
		assertEquals(attData, reloaded.getAttData());
	}
}
