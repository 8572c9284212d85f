/*
 * Describes one recorded video and persists its metadata in a small binary .vi file beside the
 * .mp4 in the videoes cache directory. A new record gets its id, paths and creation time from
 * initNewVideo, is filled through setters, and is written by saveToFile. loadAll later scans the
 * directory and rebuilds one object per .vi file through load and the read*Field methods. Each
 * record is tagged by a type byte (0 long, 1 string, 2 map, 3 int) and a field id that selects the
 * member it fills, so the writers and readers must agree on both. Media helpers read duration and
 * frames from the .mp4 at path, and delete removes both files and notifies the listener.
 */
package cn.milalia.core.biz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoInfoBase {

	/**
	 * Shared by every instance; it turns attData into text on save and back into a map on load,
	 * and builds toString output.
	 */
	private static final Hashon JSON = new Hashon();

	/**
	 * Taken from MilaliaConfig.getContext, so MilaliaConfig.install must have run before
	 * construction or this stays null and initNewVideo cannot use it.
	 */
	protected Context context;
	/**
	 * Also names the files as <id>.mp4 and <id>.vi; loadAll drops any object whose id is not
	 * positive, and load resets it to zero on any failure.
	 */
	private long uniqueId;
	private String path;
	/**
	 * Set only by loadAll, initNewVideo or copyTo; saveToFile needs it to be non-null.
	 */
	private File infoFile;
	private long createdAt;
	private String title;
	private String text;
	private HashMap<String, String> attData;

	protected String videoId;
	protected int progress;
	protected String uploadUrl;
	protected String vid;
	protected String serverId;

	/**
	 * Within this class only onRemove is fired, from delete.
	 */
	protected OnUpdateListener listener;

	public static interface OnUpdateListener {
		void onUpdate (VideoInfoBase info);
		void onRemove (VideoInfoBase info);
	}

	/**
	 * Leaves uniqueId at zero and infoFile null, so the object must go through initNewVideo,
	 * loadAll or copyTo before saveToFile can write anything.
	 */
	public VideoInfoBase () {
		this.context = MilaliaConfig.getContext();
	}

	// The info file is a sequence of records: a type byte, a field id byte, then the value
	private void load() {
		int type;
		try {
			// A missing file leaves every field at its default, so uniqueId stays 0 and loadAll
			// skips the entry.
			if(infoFile.exists()) {
				FileInputStream fin = new FileInputStream(infoFile);
				// The whole file is read into memory in one go, sized by available(), and parsed
				// from that copy.
				byte[] buff = new byte[fin.available()];
				fin.read(buff);
				fin.close();
				ByteArrayInputStream bin = new ByteArrayInputStream(buff);
				// Each pass handles one record: the type byte is read here, and the matching
				// reader consumes the field id and value.
				while((type = bin.read()) != -1) {
					switch(type) {
					case 0: {
						readLongField(bin);
					} break;
					case 1: {
						readStringField(bin);
					} break;
					case 2: {
						readMapField(bin);
					} break;
					case 3: {
						readIntField(bin);
					} break;
					}
				}
				bin.close();
			}
		}catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
			// Zeroing the id makes loadAll discard a record that failed partway through.
			uniqueId = 0;
		}
	}

	private void readLongField(InputStream in) throws IOException {
		int fieldId = in.read();
		byte[] buff = new byte[8];
		in.read(buff);
		// Rebuilds the big-endian long from writeLongField; the top byte keeps its sign and the
		// rest are masked with 0xff so that 0x80 adds 128 rather than -128. Bytes 00 00 00 00 00
		// 00 01 2C give 300.
		long field = (long) buff[0] << 56;
		field += ((long) buff[1] & 0xff) << 48;
		field += ((long) buff[2] & 0xff) << 40;
		field += ((long) buff[3] & 0xff) << 32;
		field += ((long) buff[4] & 0xff) << 24;
		field += ((long) buff[5] & 0xff) << 16;
		field += ((long) buff[6] & 0xff) << 8;
		field += ((long) buff[7] & 0xff) << 0;
		// Only ids 0 (uniqueId) and 2 (createdAt) are recognised; other ids are read and ignored.
		switch(fieldId) {
		case 0: uniqueId = field; break;
		case 2: createdAt = field; break;
		}
	}

	private void writeIntField(OutputStream out, int fieldId, int field) throws IOException {
		// Layout is type 3, field id, then four big-endian bytes; progress 300 becomes 03 07 00 00
		// 01 2C.
		out.write(3);
		out.write(fieldId);
		out.write((field >>> 24) & 0xff);
		out.write((field >>> 16) & 0xff);
		out.write((field >>>  8) & 0xff);
		out.write((field >>>  0) & 0xff);
	}

	private void writeLongField(OutputStream out, int fieldId, long field) throws IOException {
		// Eight bytes, highest first, in the same shift order readLongField reassembles.
		out.write(0);
		out.write(fieldId);
		out.write(new byte[] {
			(byte) (field >>> 56),
			(byte) (field >>> 48),
			(byte) (field >>> 40),
			(byte) (field >>> 32),
			(byte) (field >>> 24),
			(byte) (field >>> 16),
			(byte) (field >>>  8),
			(byte) (field >>>  0),
		});
	}

	private void writeStringField(OutputStream out, int fieldId, String field) throws IOException {
		out.write(1);
		out.write(fieldId);
		// Null is written as length 0, and readStringField skips length 0, so both null and an
		// empty string load back as null. "ab" with id 3 becomes 01 03 00 00 00 02 61 62.
		if(field == null) {
			out.write(0);
			out.write(0);
			out.write(0);
			out.write(0);
		}else {
			byte[] buff = field.getBytes("utf-8");
			out.write((buff.length >>> 24) & 0xff);
			out.write((buff.length >>> 16) & 0xff);
			out.write((buff.length >>>  8) & 0xff);
			out.write((buff.length >>>  0) & 0xff);
			out.write(buff);
		}
	}

	private void writeMapField(OutputStream out, int fieldId, HashMap<String, ?> field) throws IOException {
		out.write(2);
		out.write(fieldId);
		if(field == null) {
			out.write(0);
			out.write(0);
			out.write(0);
			out.write(0);
		}else {
			// The map is copied into a HashMap<String, Object> before the JSON.fromHashMap call,
			// because the parameter is typed HashMap<String, ?>.
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.putAll(field);
			byte[] buff = JSON.fromHashMap(temp).getBytes("utf-8");
			out.write((buff.length >>> 24) & 0xff);
			out.write((buff.length >>> 16) & 0xff);
			out.write((buff.length >>>  8) & 0xff);
			out.write((buff.length >>>  0) & 0xff);
			out.write(buff);
		}
	}

	private void readStringField(InputStream in) throws IOException {
		int fieldId = in.read();
		// Reassembles the four length bytes big-endian; 00 00 01 00 gives 256.
		int len = (in.read() << 24) + (in.read() << 16)
				+ (in.read() << 8) + (in.read() << 0);
		if(len > 0) {
			byte[] buff = new byte[len];
			in.read(buff);
			String field = new String(buff, "utf-8");
			// Ids must match saveToFile (1 path, 3 title, 4 text, 6 videoId, 8 uploadUrl, 9 vid,
			// 10 serverId); unknown ids are read and dropped.
			switch(fieldId) {
			case 1: path = field; break;
			case 3: title = field; break;
			case 4: text = field; break;
			case 6: videoId = field; break;
			case 8: uploadUrl = field; break;
			case 9: vid = field; break;
			case 10: serverId = field; break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void readMapField(InputStream in) throws IOException {
		int fieldId = in.read();
		int len = (in.read() << 24) + (in.read() << 16)
				+ (in.read() << 8) + (in.read() << 0);
		if(len > 0) {
			byte[] buff = new byte[len];
			in.read(buff);
			HashMap<String, Object> field = JSON.fromJson(
					new String(buff, "utf-8"));
			switch(fieldId) {
			// Id 5 rebuilds attData with only its String values, so any number or nested value
			// stored under a key is lost on load.
			case 5: {
				attData = new HashMap<String, String>();
				for(Map.Entry<String, Object> entry : field.entrySet()) {
					if(entry.getValue() instanceof String) {
						attData.put(entry.getKey(), (String) entry.getValue());
					}
				}
			} break;
			}
		}
	}

	private void readIntField(InputStream in) throws IOException {
		int fieldId = in.read();
		int field = (in.read() << 24) + (in.read() << 16)
				+ (in.read() << 8) + (in.read() << 0);
		switch(fieldId) {
		// Only id 7 (progress) is recognised for int records.
		case 7: progress = field; break;
		}
	}

	/**
	 * Builds one plain VideoInfoBase per .vi file, setting infoFile directly before load; copyTo
	 * can move the data into a subclass. If the directory cannot be listed, list returns null and
	 * the result is empty.
	 */
	public static ArrayList<VideoInfoBase> loadAll() {
		ArrayList<VideoInfoBase> result = new ArrayList<VideoInfoBase>();
		String dir = ResHelper.getCachePath(
				MilaliaConfig.getContext(), "videoes");
		File file = new File(dir);
		String[] paths = file.list(new VideoFileFilter());
		if(paths != null) {
			for(String path : paths) {
				VideoInfoBase info = new VideoInfoBase();
				info.infoFile = new File(dir, path);
				info.load();
				if(info.uniqueId > 0) {
					result.add(info);
				}
			}
		}
		return result;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public String getPath() {
		return path;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getText() {
		return text;
	}

	public HashMap<String, String> getAttData() {
		return attData;
	}

	public long getFileSize() {
		// Gives File.length, which is 0 for a missing file; -1 is returned only when that throws,
		// for example when path is null, since new File(null) throws NullPointerException.
		long size = -1;
		try {
			File file = new File(path);
			size = file.length();
		}catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}
		return size;
	}

	/**
	 * Duration in milliseconds from the video metadata, parsed with ResHelper.parseLong; any failure is
	 * logged and yields 0.
	 */
	public long getDuration() {
		long duration = 0;
		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			try {
				mmr.setDataSource(path);
				String durationStr = mmr.extractMetadata(
						MediaMetadataRetriever.METADATA_KEY_DURATION);
				duration = ResHelper.parseLong(durationStr);
			} finally {
				mmr.release();
			}
		}catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}
		return duration;
	}

	public Bitmap getDefaultThumbnail() throws Throwable {
		// Takes the frame 30% of the way into the video.
		return getFrameAtFraction(0.3f);
	}

	public Bitmap getFrameAtFraction(float fraction) throws Throwable {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			String durationStr = mmr.extractMetadata(
					MediaMetadataRetriever.METADATA_KEY_DURATION);
			float duration = ResHelper.parseLong(durationStr);
			// Metadata duration is in milliseconds while getFrameAtTime expects microseconds, hence
			// the factor 1000; a 10000 ms video at fraction 0.3 asks for 3,000,000. Errors reach the
			// caller.
			long offset = (long) (duration * 1000 * fraction);
			return mmr.getFrameAtTime(offset);
		} finally {
			mmr.release();
		}
	}

	// Scales the default thumbnail to the given width, keeping its aspect ratio
	public Bitmap getScaledThumbnail(int maxSideLen) throws Throwable {
		Bitmap src = getDefaultThumbnail();
		int[] wh = new int[] {src.getWidth(), src.getHeight()};
		int[] fixed = com.mob.tools.utils.BitmapHelper.fixRect(
				wh, new int[] {maxSideLen, wh[1] * maxSideLen / wh[0]});
		Bitmap bmp = com.mob.tools.utils.BitmapHelper.roundBitmap(
				src, fixed[0], fixed[1], 0, 0, 0, 0);
		return bmp;
	}

	public String saveThumbnail(Context context, int maxSideLen) throws Throwable {
		String dir = ResHelper.getImageCachePath(context);
		// Every call writes the same thumb.jpg, overwriting the previous one, at JPEG quality 60,
		// and returns its absolute path.
		File thumbPath = new File(dir, "thumb.jpg");
		FileOutputStream fout = new FileOutputStream(thumbPath);
		Bitmap bmp = getScaledThumbnail(maxSideLen);
		bmp.compress(Bitmap.CompressFormat.JPEG, 60, fout);
		fout.flush();
		fout.close();
		return thumbPath.getAbsolutePath();
	}

	public void setOnUpdateListener(OnUpdateListener listener) {
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAttData(HashMap<String, String> attData) {
		this.attData = attData;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Draws ids from MilaliaPrefs.nextVideoId until no <id>.mp4 exists, then derives path,
	 * infoFile and createdAt from that id. Nothing is written to disk here; saveToFile creates the
	 * .vi file.
	 */
	public void initNewVideo() {
		MilaliaPrefs sp = MilaliaPrefs.getInstance(context);
		uniqueId = sp.nextVideoId();
		String dir = ResHelper.getCachePath(context, "videoes");
		File file = new File(dir, uniqueId + ".mp4");
		while(file.exists()) {
			uniqueId = sp.nextVideoId();
			file = new File(dir, uniqueId + ".mp4");
		}
		path = new File(dir, uniqueId + ".mp4").getAbsolutePath();
		infoFile = new File(dir, uniqueId + ".vi");
		createdAt = System.currentTimeMillis();
	}

	public void copyTo(VideoInfoBase target) {
		// Every field except listener is copied; attData is shared by reference, so changes made
		// through either object show in both.
		target.context = context;
		target.uniqueId = uniqueId;
		target.path = path;
		target.infoFile = infoFile;
		target.createdAt = createdAt;
		target.title = title;
		target.text = text;
		target.attData = attData;
		target.videoId = videoId;
		target.progress = progress;
		target.uploadUrl = uploadUrl;
		target.vid = vid;
		target.serverId = serverId;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * All fields are written into memory first, then the .vi file is replaced in a single write.
	 * Any error, including a null infoFile, is only logged, so callers get no failure signal.
	 */
	public void saveToFile() {
		try {
			if(infoFile.exists()) {
				infoFile.delete();
			}
			infoFile.createNewFile();
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			// These ids must match the switches in the read*Field methods; changing one side alone
			// silently drops that field on load.
			writeLongField(bout, 0, uniqueId);
			writeStringField(bout, 1, path);
			writeLongField(bout, 2, createdAt);
			writeStringField(bout, 3, title);
			writeStringField(bout, 4, text);
			writeMapField(bout, 5, attData);
			writeStringField(bout, 6, videoId);
			writeIntField(bout, 7, progress);
			writeStringField(bout, 8, uploadUrl);
			writeStringField(bout, 9, vid);
			writeStringField(bout, 10, serverId);
			bout.close();
			FileOutputStream out = new FileOutputStream(infoFile);
			out.write(bout.toByteArray());
			out.flush();
			out.close();
		}catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}
	}

	/**
	 * Offers the .mp4 at path, through the system's share sheet, to the apps that take a video.
	 */
	public void share() {
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
		Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void delete() {
		// path must be non-null here, since new File(null) throws before either file is removed or
		// onRemove is called.
		File videoFile = new File(path);
		if(videoFile.exists()) {
			videoFile.delete();
		}
		if(infoFile != null && infoFile.exists()) {
			infoFile.delete();
		}
		if(listener != null) {
			listener.onRemove(this);
		}
	}

	public String toString() {
		// title and serverId are not included, and the creation time goes under the key createAt.
		HashMap<String, Object> json = new HashMap<String, Object>();
		json.put("id", uniqueId);
		json.put("path", path);
		json.put("createAt", createdAt);
		json.put("text", text);
		json.put("attData", attData);
		json.put("videoId", videoId);
		json.put("progress", progress);
		json.put("uploadUrl", uploadUrl);
		json.put("vid", vid);
		return JSON.fromHashMap(json);

	}

}
