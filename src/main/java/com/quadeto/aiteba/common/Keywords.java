/*
 * Holds the base server URL, the SMS gateway URL and the app's request URLs, most built by
 * appending a fixed relative path to the base. Both base URLs are read from system properties
 * once, when the class is initialized. Setting aiteba.server or aiteba.sms after that changes no
 * constant here. The two bundle keys and the robot dialog URL do not depend on either property.
 */
package com.quadeto.aiteba.common;

/**
 * Only public static final fields and no methods; the URLs derived from System.getProperty are not
 * compile-time constants, so they are computed at class initialization instead of being inlined
 * into callers, while the literal bundle keys are inlined.
 */
public class Keywords {

	/**
	 * 服务器登录地址(服务器断上的地址), set by the system property aiteba.server.
	 */
	public static final String COMMON = System.getProperty("aiteba.server", "http://203.0.113.10:8090/aiteba/");
	/**
	 * SMS gateway address, set by the system property aiteba.sms.
	 */
	public static final String SMS_GATEWAY = System.getProperty("aiteba.sms", "http://utf8.sms.webchinese.cn/");

	/**
	 * http请求内容(挂载对象) Keyword传的是对象
	 * Bundle -----Bundle 试bundle存取的主一键
	 * BUNNDLE_KEY_HTTPBEEN   get一般的手段Key
	 */

	public static final String BUNNDLE_KEY_HTTPBEEN = "httpbeen";
	/**
	 * A second key lets a bundle hold a POST request object next to the one stored under httpbeen
	 * without either overwriting the other.
	 */
	public static final String BUNNDLE_KEY_HTTPBEEN_POST = "httpbeenPOST";

	/**
	 * 登录
	 */
	public static final String LOGIN = COMMON + "home/loginfrom.php";

	/**
	 * 注册
	 */
	public static final String REGIST_USER_ONE = COMMON + "userController/registeredUser.php";// 用户注册
	/**
	 * Relative paths have no leading slash because the default base ends in one; a base set to
	 * .../aiteba without the trailing slash would produce
	 * .../aitebauserController/updateuserpwd.php.
	 */
	public static final String REGIST_USERREVAMP = COMMON + "userController/updateuserpwd.php";// 密码修改
	public static final String VERIFY_PHONE_NUBER = COMMON + "userController/ckuserid.php";// 验证手机号是否已经注册

	/**
	 * 我的艾地导航栏
	 */
	// 个人主页的数据请求
	public final static String AIHOME_PERSON = COMMON + "lidlatController/saveandqueryUsers.php";
	public final static String AIHOME_PERSON_USERDATA = COMMON + "lidlatController/querylialatuser.php";
	// 鲜花的接口
	public final static String AIHOME_PERSON_FLOWER = COMMON + "flowercontroller/setFlower.php";

	/**
	 * 我的艾美导航栏
	 */
	public static final String AIMEUI_CENTER = COMMON + "userController/queryuser.php";// 个人主界面
	public static final String AIMEUI_CENTER_UPDATA = COMMON + "userController/updateuserdata.php";// 个人数据的修改
	public static final String AIMEUI_CENTER_DATA = COMMON + "userController/queryuserdata.php";// 查看个人资料
	// 照片墙的清，除，
	public static final String AIMEUI_CENTER_PHOTOWALL_ADD = COMMON + "photowallContriller/addorupatePhotowall.php";
	/**
	 * Path segments are sent character for character, so editing photowallContriller here or
	 * indentContriller below changes the URL requested, not just the constant.
	 */
	public static final String AIMEUI_CENTER_PHOTOWALL_DELE = COMMON + "photowallContriller/delectpho.php";

	/**
	 * 艾美的技师界面
	 */
	public static final String AIMEUI_JISHI_SERVICE_ADD = COMMON + "servicesController/addandroidServices.php"; // 新增技师服务
	public static final String AIMEUI_JISHI_SERVICE_LIST = COMMON + "servicesController/querylist.php"; // C查询服务列表
	public static final String AIMEUI_JISHI_SERVICE_DELET = COMMON + "servicesController/delService.php"; // 删除服务项目

	public static final String AIMEUI_JISHI_SERVICE_LIST_DETILE = COMMON
			+ "servicesController/queryService.php"; // 查询技师服务
	public static final String AIMEUI_JISHI_REAL_AC = COMMON + "realnameController/andaddrealname.php"; // 提交实名认证

	public static final String AIMEUI_JISHI_QUE_AC = COMMON + "realnameController/querstyle.php"; // 检查是否提交了实名认证

	public static final String AIMEUI_JISHI_QUE = COMMON + "rubberController/quertRubber.php"; // 查询技师表

	/**
	 * Update, avatar upload and fund change all go to rubberController, the same controller that
	 * serves the nearby-merchant list further down.
	 */
	public static final String AIMEUI_JISHI_QUE_UPDATE = COMMON + "rubberController/updatedateRubber.php"; // 添加或者修改技师表
	public static final String AIMEUI_JISHI_QUE_UPIMG = COMMON + "rubberController/updateimg.php"; // 技师表上传用户头像
	public static final String AIMEUI_JISHI_USERFUND = COMMON + "rubberController/updateconsecmonRubber.php"; // 修改技师资金


	/**
	 * 艾地界面
	 */
	public static final String AIFIND_JIDI_CONTENT = COMMON + "bbsController/querlistbbs.php"; // 艾地内容显示
	public static final String AIFIND_JIDI_ADD = COMMON + "bbsController/androidaddBbs.php"; // 加艾地内容
	public static final String AIFIND_JIDI_INFORM = COMMON + "informController/addInform.php"; // 添加用户举报
	public static final String AIFIND_JIDI_FLOWER = COMMON + "bbsController/gobbspage.php"; // 艾地获取鲜花值
	/**
	 * Resolves to the same URL as AIHOME_PERSON_FLOWER; each constant holds its own string, so
	 * changing one does not change the other.
	 */
	public static final String AIFIND_JIDI_DETIL = COMMON + "flowercontroller/setFlower.php"; // 艾地模块送花
	public static final String AIFIND_JIDI_ME_DELET = COMMON + "bbsController/deletepk.php"; // 个人删除帖子
	public static final String AISEVERCE_FIND_BANNAR = COMMON + "bannerController/querybanner.php"; // 查询艾地上面的广告图片

	public static final String AISEVERCE_FIND_QUERYREPLY = COMMON + "replyController/querybbsReply.php"; // 查询评论列表
	public static final String AISEVERCE_FIND_ADDPALY = COMMON + "replyController/addReply.php"; // 添加评论内容、

	/**
	 * 艾美的收藏的接口
	 */
	public static final String AISEVERCE_ADD_COLLECT = COMMON + "collectController/addCollect.php";// 添加到收藏
	public static final String AISEVERCE_DELETE_COLLECT = COMMON + "collectController/delCollect.php";// 取消收藏列表
	public static final String AISEVERCE_QUELIST_COLLECT = COMMON + "collectController/querylistCollect.php";// 查询收藏列表

	/**
	 * 艾美的意见反馈(添加反馈的意见)
	 */
	public static final String AISEVERCE_QUELIST_FEEDBACK = COMMON + "feedbackController/addFeedback.php";// 添加我的反馈

	/**
	 * 服务显示界面（查询到的服务列表）
	 */
	public static final String AISERVICE_CENTER = COMMON + "servicesController/queryaddrList.php";
	public static final String AISERVICE_CENTER_ALIPAY = COMMON + "indentContriller/updatetypeone.php"; // 同意支付宝支付方式
	/**
	 * Uses queryServices while AIMEUI_JISHI_SERVICE_LIST_DETILE uses queryService; the trailing s
	 * selects a different script.
	 */
	public static final String AISERVICE_CENTER_DETILE = COMMON + "servicesController/queryServices.php"; // 查询服务的具体内容

	public static final String AISERVICE_CENTER_ORDER = COMMON + "indentContriller/addIndent.php"; // 确认订单
	public static final String AISERVICE_CENTER_FEEDBACK = COMMON + "replyController/queryReply.php"; // 查询评论列表
	/**
	 * Same URL as AISEVERCE_FIND_ADDPALY, so both screens post comments to one script, while their
	 * list queries (querybbsReply and queryReply) differ.
	 */
	public static final String AISERVICE_CENTER_REPLAY = COMMON + "replyController/addReply.php"; // 评论
	public static final String AISERVICE_CENTER_ADRESS_ADD = COMMON + "seraddController/addSeradd.php"; // 添加服务地址
	public static final String AISERVICE_CENTER_ADRESS_QUE = COMMON + "seraddController/querySeraddlist.php"; // 查询服务地址
	public static final String AISERVICE_CENTER_ADRESS_DELTE = COMMON + "seraddController/delSeradd.php"; // 删除服务地址

	/**
	 * 艾美主界面的订单中心
	 */
	public static final String AIORDER_CENTER = COMMON + "indentContriller/ongoingIndent.php"; // 订单进行中
	/**
	 * The user cancel (updatetypefour), the plain cancel (cancelTheOrder) and the technician
	 * cancel (technicianDelIndent) are three separate scripts, not aliases.
	 */
	public static final String AIORDER_CENTER_NOPAY = COMMON + "indentContriller/Paymentdetails.php"; // 查询待付款订单
	public static final String AIORDER_CENTER_UPTEFOUR = COMMON + "indentContriller/updatetypefour.php"; // 用户取消订单
	public static final String AIORDER_CENTER_HISORDER = COMMON + "indentContriller/historyIndent.php"; // 历史订单
	public static final String AIORDER_CENTER_USEDEL = COMMON + "indentContriller/userDelIndent.php"; // 用户删除订单
	public static final String AIORDER_CENTER_CANCEL = COMMON + "indentContriller/cancelTheOrder.php"; // 取消订单
	public static final String AIORDER_CENTER_UPTESETOUT = COMMON + "indentContriller/updatetypeshree.php"; // 技师接单
	public static final String AIORDER_CENTER_JISHIDEL = COMMON + "indentContriller/technicianDelIndent.php"; // 技师取消订单
	public static final String AIORDER_CENTER_USERFUND = COMMON + "indentContriller/userRefund.php"; // 用户资金退换
	

	/**
	 * 邀请功能的接口
	 */
	public static final String AIGROUP_CERTER_ADDINVITATION = COMMON + "invitationController/addinvitation.php";//邀请接单
	public static final String AIGROUP_CERTER_ADDINVITATION_JOIN = COMMON + "invitationController/updateinvitation.php";//参加接单
	public static final String AIGROUP_CERTER_ADDINVITATION_JOIN_FININ = COMMON + "invitationController/fininvitation.php";//参加活动所有按钮禁用;
	public static final String AIGROUP_CERTER_ADDINVITATION_CHECK = COMMON + "invitationController/checkPurchase.php";

	/**
	 * 附近商家的列表接口
	 */
	public static final String AIGROUP_CERTER_LIST = COMMON + "rubberController/finShop.php";
	/**
	 * AIGROUP_CERTER_LIST above and GROUP_STORE_DOOR_SERVICE below resolve to the same finShop
	 * script; this detail URL is a separate one.
	 */
	public static final String AIGROUP_CERTER_LIST_DETILE = COMMON + "rubberController/Shopdate.php";//商家详情;
	public static final String AIGROUP_CERTER_LIST_ORDER = COMMON + "indentContriller/addShopIndent.php";//生成订单信息;

	/**
	 * 附近服务的接口
	 */
	public static final String GROUP_STORE_DOOR_SERVICE = COMMON + "rubberController/finShop.php";
	/**
	 * Differs from AIMEUI_JISHI_QUE_UPDATE only by the s in updatedateRubbers, so the two address
	 * different scripts.
	 */
	public static final String GROUP_STORE_DETILE = COMMON + "rubberController/updatedateRubbers.php";//修改店跟有信息
	public static final String GROUP_STORE_ADD_IMG = COMMON + "servicesController/updateimg.php";//跟新头像
	public static final String GROUP_STORE_DOOR_SERVICE_ADD = COMMON + "servicesController/addshopService.php";//添加项目
	public static final String GROUP_STORE_MODIFYQUERY_SERVICE_ = COMMON + "servicesController/queryshopService.php";//修改项目的时候查询项目数据;
	public static final String GROUP_STORE_DELTE_IMG = COMMON + "servicesController/delimg.php";//服务删除单个图片
	public static final String DOOR_STORE_MESSGETIP = COMMON + "messageController/querymessage.php";//服务消息提醒
	public static final String DOOR_STORE_WITHDRAWALS = COMMON + "extractController/addextract.php";//用户提现
	public static final String DOOR_STORE_WITHDRAWALS_HISTORY = COMMON + "extractController/quryexdate.php";//查询提现历史
	public static final String DOOR_STORE_BILL = COMMON + "indentContriller/yiyeetixiae.php";//从异业提现生成账单
	/**
	 * This ends in updateshopServices and STORE_SERVICE_SAVE in updateshopService; the single
	 * letter makes them different requests, not interchangeable ones.
	 */
	public static final String DOOR_SERVICE_SAVE = COMMON + "servicesController/updateshopServices.php";
	public static final String STORE_SERVICE_SAVE = COMMON + "servicesController/updateshopService.php";

	/*
	 *  图灵机器人的API
	 */
	public static final String HTTP_ROBOT_DIALOG = "http://www.tuling123.com/openapi/api?key=YOUR_TULING_API_KEY&info=";
	/**
	 * 艾地的软件升级
	 */
	public static final String AITEBA_APKUPDATE = COMMON + "bannerController/query.php";

}
