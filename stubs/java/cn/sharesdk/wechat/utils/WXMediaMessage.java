// Stand-in for ShareSDK's WeChat WXMediaMessage: only the members this app calls.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
