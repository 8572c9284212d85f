/*
 * Static factory methods that each create a new request bean, copy their arguments into it through
 * setters or a constructor, and return it, so callers get a ready bean in one call. Arguments pass
 * through unchanged, null included; only the WeChat pay factory tests values before setting them.
 * Several factories take ids in an order that differs from neighbouring methods, so argument order
 * must be checked at each call site. The class keeps no state, so calls may happen in any order.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.PhotoDetailReq;
import com.u14d.commonlib.utils.string.StringUtils;

public class InitRequest {
	/**
	 * Copies the login id and password as given; nothing is hashed or checked here.
	 */
	public static LoginReq initLoginReq(String personId, String password) {
		LoginReq req = new LoginReq();
		req.setPersonId(personId);
		req.setPassword(password);
		return req;
	}

	/**
	 * Gender is the last parameter but is set right after the nickname; the order of setter calls
	 * has no effect since each writes a separate field.
	 */
	public static UpdatePersonReq initUpdatePersonReq(String personId, String nickname, String contactname, String contactphone,
			String contactaddress, String gender) {
		UpdatePersonReq req = new UpdatePersonReq();
		req.setPersonId(personId);
		req.setNickname(nickname);
		req.setGender(gender);
		req.setContactname(contactname);
		req.setContactphone(contactphone);
		req.setContactaddress(contactaddress);
		return req;
	}

	/**
	 * The viewed person's id comes first and the caller's own id second, matching the setters
	 * personId and selfPersonId.
	 */
	public static PersonReq initPersonReq(String personId, String selfPersonId) {
		PersonReq req = new PersonReq();
		req.setSelfPersonId(selfPersonId);
		req.setPersonId(personId);
		return req;
	}

	/**
	 * Feedback text is copied unchanged; its length or emptiness is not checked.
	 */
	public static FeedbackReq initFeedbackReq(String personId, String feedback) {
		FeedbackReq req = new FeedbackReq();
		req.setPersonId(personId);
		req.setFeedback(feedback);
		return req;
	}

	/**
	 * Looks up invites for one person within one task.
	 */
	public static QueryTaskInviteReq initQueryTaskInviteReq(String personId, String taskId) {
		QueryTaskInviteReq req = new QueryTaskInviteReq();
		req.setPersonId(personId);
		req.setTaskId(taskId);
		return req;
	}

	public static UnreadMessageCountReq initUnreadMessageCountReq(String personId) {
		UnreadMessageCountReq req = new UnreadMessageCountReq();
		req.setPersonId(personId);
		return req;
	}

	/**
	 * Sets smsCode and oldPassword side by side; neither is required or checked here.
	 */
	public static SetupPasswordReq initSetupPasswordReq(String personId, String password, String smsCode, String oldPassword) {
		SetupPasswordReq req = new SetupPasswordReq();
		req.setPersonId(personId);
		req.setPassword(password);
		req.setSmsCode(smsCode);
		req.setOldPassword(oldPassword);
		return req;
	}

	/**
	 * Page index and size are strings handed straight to the setters without parsing, so a
	 * non-numeric value is not caught here.
	 */
	public static BrandsReq initBrandsReq(String titleId, String pageIndex, String pageSize) {
		BrandsReq req = new BrandsReq();
		req.setTitleId(titleId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	public static BrandsSearchReq initBrandsSearchReq(String keyword, String pageIndex, String pageSize) {
		BrandsSearchReq req = new BrandsSearchReq();
		req.setKeyword(keyword);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	/**
	 * Fills page index and size with empty strings instead of leaving them unset, unlike
	 * initBrandsTitleReq, which sets nothing.
	 */
	public static BrandsHotKeywordReq initBrandsHotKeywordReq() {
		BrandsHotKeywordReq req = new BrandsHotKeywordReq();
		req.setPageIndex("");
		req.setPageSize("");
		return req;
	}

	/**
	 * Same empty paging as the brand hot-keyword factory, plus the contentFrom value.
	 */
	public static FunnyShopHotKeywordReq initFunnyShopHotKeywordReq(String contentFrom) {
		FunnyShopHotKeywordReq req = new FunnyShopHotKeywordReq();
		req.setContentFrom(contentFrom);
		req.setPageIndex("");
		req.setPageSize("");
		return req;
	}


	/**
	 * Badge lookups are scoped by both person and task, plus paging.
	 */
	public static BadgeReq initBadgeReq(String personId, String taskId, String pageIndex, String pageSize) {
		BadgeReq req = new BadgeReq();
		req.setPersonId(personId);
		req.setTaskId(taskId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	/**
	 * Coupon, favourite, contact and invite-message lists share this shape: person id plus paging
	 * strings.
	 */
	public static CouponReq initCouponReq(String personId, String pageIndex, String pageSize) {
		CouponReq req = new CouponReq();
		req.setPersonId(personId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	public static PersonFavorReq initPersonFavorReq(String personId, String pageIndex, String pageSize) {
		PersonFavorReq req = new PersonFavorReq();
		req.setPersonId(personId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	public static ContactReq initContactReq(String personId, String pageIndex, String pageSize) {
		ContactReq req = new ContactReq();
		req.setPersonId(personId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	public static InviteMessageReq initInviteMessageReq(String personId, String pageIndex, String pageSize) {
		InviteMessageReq req = new InviteMessageReq();
		req.setPersonId(personId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	/**
	 * Gift list takes a title id, as initBrandsReq does, rather than a person id.
	 */
	public static GiftReq initGiftReq(String titleId, String pageIndex, String pageSize) {
		GiftReq req = new GiftReq();
		req.setTitleId(titleId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	/**
	 * Only the gift id is set; no person is attached.
	 */
	public static GiftDetailReq initGiftDetailReq(String id) {
		GiftDetailReq req = new GiftDetailReq();
		req.setId(id);
		return req;
	}

	/**
	 * Unlike initHotCommentBannerReq, which sets nothing, this passes the caller's paging values.
	 */
	public static HotCommentReq initHotCommentReq(String pageIndex,String pageSize) {
		HotCommentReq req = new HotCommentReq();
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}

	/**
	 * Returns the bean with nothing set; the same holds for initBrandsTitleReq and
	 * initGiftTitleReq below.
	 */
	public static HotCommentBannerReq initHotCommentBannerReq() {
		HotCommentBannerReq req = new HotCommentBannerReq();
		return req;
	}

	public static BrandsTitleReq initBrandsTitleReq() {
		BrandsTitleReq req = new BrandsTitleReq();
		return req;
	}
	public static GiftTitleReq initGiftTitleReq() {
		GiftTitleReq req = new GiftTitleReq();
		return req;
	}

	/**
	 * Latitude comes before longitude here, the opposite of the lon, lat order of the
	 * ARTreasureListReq constructor.
	 */
	public static TaskHomeReq initTaskHomeReq(String latitude,String longitude) {
		TaskHomeReq req = new TaskHomeReq();
		req.setLatitude(latitude);
		req.setLongitude(longitude);
		return req;
	}
	public static TaskDetailReq initTaskDetailReq(String taskId) {
		TaskDetailReq req = new TaskDetailReq();
		req.setTaskId(taskId);
		return req;
	}
	/**
	 * Person, task and paging are all set; the order of setter calls does not matter, as each
	 * writes its own field.
	 */
	public static TaskScoreBoardReq initTaskScoreBoardReq(String personId,String taskId,String pageIndex,String pageSize) {
		TaskScoreBoardReq req = new TaskScoreBoardReq();
		req.setPersonId(personId);
		req.setTaskId(taskId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}
	/**
	 * The publisher id comes first and the viewing person second.
	 */
	public static MomentsReq initMomentsReq(String publisherId, String personId,String pageIndex,String pageSize) {
		MomentsReq req = new MomentsReq();
		req.setPublisherId(publisherId);
		req.setPersonId(personId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}
	public static PhotoTypeReq initPhotoTypeReq(String pageIndex,String pageSize) {
		PhotoTypeReq req = new PhotoTypeReq();
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}
	public static PhotoListReq initPhotoListReq(String id, String pageIndex,String pageSize) {
		PhotoListReq req = new PhotoListReq();
		req.setId(id);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}
	public static FunnyShopSearchReq initFunnyShopSearchReq(String keyword, String contentFrom, String pageIndex, String pageSize) {
		FunnyShopSearchReq req = new FunnyShopSearchReq();
		req.setKeyword(keyword);
		req.setContentFrom(contentFrom);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}
	/**
	 * Keyword precedes the person id, unlike initFunnyShopSearchReq, where the keyword is followed
	 * by contentFrom.
	 */
	public static ContactSearchReq initContactSearchReq(String keyword,String personId,String pageIndex,String pageSize) {
		ContactSearchReq req = new ContactSearchReq();
		req.setPersonId(personId);
		req.setKeyword(keyword);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}
	/**
	 * PhotoDetailReq comes from the base package, not this one; arguments are id, person id, then
	 * contentFrom.
	 */
	public static PhotoDetailReq initPhotoDetailReq( String id,String personId, String contentFrom) {
		PhotoDetailReq req = new PhotoDetailReq();
		req.setId(id);
		req.setContentFrom(contentFrom);
		req.setPersonId(personId);
		return req;
	}
	public static InviteReq initInviteReq(String personId, String friendId) {
		InviteReq req = new InviteReq();
		req.setPersonId(personId);
		req.setFriendId(friendId);
		return req;
	}
	/**
	 * Favor and follow factories take id, person id and contentFrom in the same order.
	 */
	public static FunnyShopFavorReq initFunnyShopFavorReq(String id, String personId, String contentFrom) {
		FunnyShopFavorReq req = new FunnyShopFavorReq();
		req.setId(id);
		req.setPersonId(personId);
		req.setContentFrom(contentFrom);
		return req;
	}
	public static FunnyShopFollowReq initFunnyShopFollowReq(String id,String personId,String contentFrom) {
		FunnyShopFollowReq req = new FunnyShopFollowReq();
		req.setId(id);
		req.setPersonId(personId);
		req.setContentFrom(contentFrom);
		return req;
	}
	/**
	 * Publisher id comes before person id, reversed from most factories here that start with
	 * personId.
	 */
	public static BrandFollowReq initBrandFollowReq(String publisherId, String personId) {
		BrandFollowReq req = new BrandFollowReq();
		req.setPublisherId(publisherId);
		req.setPersonId(personId);
		return req;
	}

	/**
	 * Delegates to the three-argument constructor in the order id, isLike, personId; reordering
	 * parameters here would silently swap fields, since all are strings.
	 */
	public static CommentFavorReq initCommentFavorReq(String id, String isLike, String personId) {
		return new CommentFavorReq(id,isLike,personId);
	}

	/**
	 * Sets the same five fields as initCommentReplyReq; only the returned bean type differs.
	 */
	public static CommentCommentReq initCommentCommentReq(String id, String imageName, String content, String isLike, String personId){
		CommentCommentReq req = new CommentCommentReq();
		req.setId(id);
		req.setImageName(imageName);
		req.setContent(content);
		req.setIsLike(isLike);
		req.setPersonId(personId);

		return req;
	}

	public static CommentReplyReq initCommentReplyReq(String id, String imageName, String content, String isLike, String personId){
		CommentReplyReq req = new CommentReplyReq();
		req.setId(id);
		req.setImageName(imageName);
		req.setContent(content);
		req.setIsLike(isLike);
		req.setPersonId(personId);

		return req;
	}

	/**
	 * Like the comment factories, but also sets imageFileName next to imageName.
	 */
	public static CommentImageReq initCommentImageReq(String id, String imageName, String imageFileName, String content, String isLike,String personId){
		CommentImageReq req = new CommentImageReq();
		req.setId(id);
		req.setImageName(imageName);
		req.setImageFileName(imageFileName);
		req.setContent(content);
		req.setIsLike(isLike);
		req.setPersonId(personId);

		return req;
	}

	/**
	 * Task id comes first in the parameters even though code is set first.
	 */
	public static TaskCodeVerifyReq initTaskCodeVerifyReq(String taskId, String code, String personId){
		TaskCodeVerifyReq req = new TaskCodeVerifyReq();
		req.setCode(code);
		req.setTaskId(taskId);
		req.setPersonId(personId);

		return req;
	}

	/**
	 * playerIds is a single string, stored as given without splitting.
	 */
	public static TaskInviteReq initTaskInviteReq(String playerIds, String taskId, String personId) {
		TaskInviteReq req = new TaskInviteReq();
		req.setPlayerIds(playerIds);
		req.setTaskId(taskId);
		req.setPersonId(personId);
		return req;
	}

	/**
	 * Friend id comes before person id; the task variant below adds taskId last.
	 */
	public static AcceptInviteReq initAcceptInviteReq(String friendId, String personId) {
		AcceptInviteReq req = new AcceptInviteReq();
		req.setFriendId(friendId);
		req.setPersonId(personId);
		return req;
	}

	public static TaskAcceptInviteReq initTaskAcceptInviteReq(String friendId, String personId, String taskId) {
		TaskAcceptInviteReq req = new TaskAcceptInviteReq();
		req.setFriendId(friendId);
		req.setPersonId(personId);
		req.setTaskId(taskId);
		return req;
	}

	/**
	 * Task id is the first parameter and person id the second.
	 */
	public static PlayTaskReq initPlayTaskReq(String taskId, String personId) {
		PlayTaskReq req = new PlayTaskReq();
		req.setPersonId(personId);
		req.setTaskId(taskId);
		return req;
	}

	public static PublishTextReq initPublishTextReq(String publishId, String content) {
		PublishTextReq req = new PublishTextReq();
		req.setPublishId(publishId);
		req.setContent(content);
		return req;
	}

	/**
	 * expendScore is a string; no numeric check is made here.
	 */
	public static ScoreConfirmReq initScoreConfirmReq(String personId, String expendScore) {
		ScoreConfirmReq req = new ScoreConfirmReq();
		req.setPersonId(personId);
		req.setExpendScore(expendScore);
		return req;
	}

	/**
	 * images is one string; content is the second parameter but is set last.
	 */
	public static PublishImagesReq initPublishImagesReq(String publishId, String content, String images) {
		PublishImagesReq req = new PublishImagesReq();
		req.setPublishId(publishId);
		req.setImages(images);
		req.setContent(content);
		return req;
	}

	public static PublishVideoReq initPublishVideoReq(String publishId, String content, String cover, String video) {
		PublishVideoReq req = new PublishVideoReq();
		req.setPublishId(publishId);
		req.setVideo(video);
		req.setCover(cover);
		req.setContent(content);
		return req;
	}

	/**
	 * Gift id is the first parameter though it is set last; the other five fields are copied as
	 * given.
	 */
	public static GiftRedeemReq initGiftRedeemReq(String id, String personId, String address, String code, String contact, String phone) {
		GiftRedeemReq req = new GiftRedeemReq();
		req.setPersonId(personId);
		req.setAddress(address);
		req.setCode(code);
		req.setContact(contact);
		req.setPhone(phone);
		req.setId(id);
		return req;
	}

	/**
	 * contentFrom is the last parameter, as in the other funny-shop factories.
	 */
	public static FunnyShopCommentReq initFunnyShopCommentReq(String id, String personId, String content, String contentFrom) {
		FunnyShopCommentReq req = new FunnyShopCommentReq();
		req.setId(id);
		req.setPersonId(personId);
		req.setContent(content);
		req.setContentFrom(contentFrom);
		return req;
	}
	/**
	 * replyPersonId and personId are both person-id strings, so swapping them at a call site
	 * compiles without error.
	 */
	public static FunnyShopReplyReq initFunnyShopReplyReq(String id, String replyPersonId, String personId, String content, String contentFrom) {
		FunnyShopReplyReq req = new FunnyShopReplyReq();
		req.setId(id);
		req.setReplyPersonId(replyPersonId);
		req.setPersonId(personId);
		req.setContent(content);
		req.setContentFrom(contentFrom);
		return req;
	}

	/**
	 * Registration copies id, password and SMS code, and fills avatar, nickname and gender with
	 * empty strings instead of leaving them unset.
	 */
	public static RegisterReq initRegisterReq(String personId, String password, String smsCode) {
		RegisterReq req = new RegisterReq();
		req.setPersonId(personId);
		req.setPassword(password);
		req.setSmsCode(smsCode);
		req.setAvatarImage("");
		req.setNickname("");
		req.setGender("");
		return req;
	}

	/**
	 * These constructor-backed factories pass arguments in their declared order, so each
	 * constructor must accept that same order.
	 */
	public static UpvideoShareReq initUpvideoShareReq(String id, String personId, String content, String contentFrom) {
		return new UpvideoShareReq(id, personId, content, contentFrom);
	}

	public static UpdateUserReq initUpdateUserReq(String personId, String nickname, String contactname, String contactphone, String contactaddress){
		return new UpdateUserReq(personId,nickname,contactname,contactphone,contactaddress);
	}

	public static PersonSignReq initPersonSignReq(String personId){
		return new PersonSignReq(personId);
	}

	public static PersonWhenSignReq initPersonWhenSignReq(String personId){
		return new PersonWhenSignReq(personId);
	}

	public static PersonFansSeeReq initPersonFansSeeReq(String personId,String seeAction,String pageIndex,String pageSize){
		return new PersonFansSeeReq(personId,seeAction,pageIndex,pageSize);
	}

	public static SelectPersonReq initSelectPersonReq(String personId){
		return new SelectPersonReq(personId);
	}

	/**
	 * personId goes through the constructor while paging goes through the setters.
	 */
	public static CreateTreasureSelectReq initCreateTreasureSelectReq(String personId,String pageIndex,String pageSize){
		CreateTreasureSelectReq req = new CreateTreasureSelectReq(personId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);

		return req;
	}

	/**
	 * 此方法已经过时，参数不会被使用，只返回空的请求对象
	 */
	@Deprecated
	public static CreateTreasureSubmitPersonReq initCreateTreasureSubmitPersonReq(String personId,String pageIndex,String pageSize){
		return new CreateTreasureSubmitPersonReq();
	}
	/**
	 * 此方法已经过时，参数不会被使用，只返回空的请求对象
	 */
	@Deprecated
	public static CreateTreasureSubmitBrandReq initCreateTreasureSubmitBrandReq(String personId,String pageIndex,String pageSize){
		return new CreateTreasureSubmitBrandReq();
	}

	/**
	 * personId is set every time; pid, ptype and cny are set only when StringUtils.isNotEmpty
	 * accepts them, so rejected values leave those fields as the new bean has them.
	 */
	public static WeChatPayApiReq initWeChatPayApiReq(String personId,String pid,String ptype,String cny){
		WeChatPayApiReq paypalObj = new WeChatPayApiReq();
		paypalObj.setPersonId(personId);
		if ( StringUtils.isNotEmpty(pid) ) {
			paypalObj.setPid(pid);
		}
		if ( StringUtils.isNotEmpty(ptype) ){
			paypalObj.setPtype(ptype);
		}
		if ( StringUtils.isNotEmpty(cny) ){
			paypalObj.setCny(cny);
		}

		return paypalObj;
	}

	/**
	 * Passes id, contact name, phone and SMS code to the constructor in that order.
	 */
	public static BusinessSignupReq initBusinessSignupReq(String personId,String contactname,String contactphone,String smsCode){
		return  new BusinessSignupReq(personId,contactname,contactphone,smsCode);
	}

	/**
	 * type is copied as given; this factory does not interpret it.
	 */
	public static MoneyDetailReq initMoneyDetailReq(String personId,String type,String pageIndex,String pageSize){
		MoneyDetailReq req = new MoneyDetailReq();
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		req.setPersonId(personId);
		req.setType(type);

		return req;
	}

	/**
	 * Same person-plus-paging shape as initCouponReq.
	 */
	public static ArGetListReq initArGetListReq(String personId,String pageIndex,String pageSize){
		ArGetListReq req = new ArGetListReq();
		req.setPersonId(personId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		return req;
	}
}
