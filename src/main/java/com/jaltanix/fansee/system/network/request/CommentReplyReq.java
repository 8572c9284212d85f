/*
 * Adds no members; it carries exactly the fields of CommentCommentReq.
 */
package com.jaltanix.fansee.system.network.request;

public class CommentReplyReq extends CommentCommentReq {
}
