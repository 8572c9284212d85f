/*
 * Accepts only names ending in .vi, which loadAll uses to find info files.
 */
package cn.milalia.core.biz;

import java.io.File;
import java.io.FilenameFilter;

final class VideoFileFilter implements FilenameFilter {

	public boolean accept(File dir, String filename) {
		return filename.endsWith(".vi");
	}

}
