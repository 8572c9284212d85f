/*
 * Unchecked exception type that adds no fields or messages of its own.
 */
package cn.milalia.core.biz;

public class UploadOffsetNotFoundException extends RuntimeException {
  private static final long serialVersionUID = -9057892226260251026L;

}
