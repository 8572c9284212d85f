/*
 * What the Unity scene calls on the activity that hosts it (the AR screen implements it): the
 * waiting view, navigation to the app's screens, sharing, comments, favourites, replies, uploads,
 * the login state and user info, messages back to Unity, recording, and Vuforia being ready.
 */
package cn.milalia;

public interface IUnityInterface {

	void enableUnityWaitingView(boolean enable);

	void backToPointActivity();

	void setAvatar(String url);

	void setEaseuiMsgCount(String event);

	void callSlidingMenuItem(int id);

	void shareSomething(int fanseetype, String filepath);

	void toComment(int fanseetype, String id, String imageURI);

	void toCollection(int fanseetype, String id);

	void toReply(int fanseetype, String contentcommentid, String replyPersonId, String nikeName, String imageURI);

	void toPersonCenter(int fanseetype, String personid);

	void toUploadCurrentImage(int fanseetype, String path);

	void toGalleryPickImage(int fanseetype);

	String checkLogin();

	String getUserInfo();

	void UnitySendMessage(String gameObject, String methodName, String msg);

	void beginRecoder();

	void onUnityVuforiaInitOK();
}
