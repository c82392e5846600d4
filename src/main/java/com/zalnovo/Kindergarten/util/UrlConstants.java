/*
 * Holds the server endpoint addresses the app requests, plus a few shared numbers and keys. Each
 * endpoint is a static string. Most are formed by appending a 'Controller/action' path to
 * BASE_APP_URL, while the block at the top writes the whole host into each literal. A few end in
 * '?' or '?id=' so the caller appends query text directly. There is no instance state: the two
 * paging defaults near the end are the only non-final fields, and isListedUrl is the only method.
 */
package com.zalnovo.Kindergarten.util;

/**
 * Every member is static, so callers refer to the class name directly and never need an instance.
 */
public class UrlConstants {
	/**
	 * This block writes the host into every literal instead of building on BASE_APP_URL. Changing
	 * BASE_HOST therefore leaves these fourteen addresses untouched, so edit them by hand as well.
	 */
	public static final String getFlowerCount = "http://app.example/app/Newuser/getFlowerCount";
	public static final String getFlowerList = "http://app.example/app/Newuser/getFlowerList";
	public static final String getGenearchDetail = "http://app.example/app/Newuser/getGenearchDetail";
	public static final String deleteGenearch = "http://app.example/app/Newuser/deleteGenearch";
	public static final String findPassWord = "http://app.example/app/Newuser/findPassWord";
	public static final String logout = "http://app.example/app/Newuser/logout";
	public static final String setUserinfo = "http://app.example/app/Newuser/setUserinfo";
	public static final String setPassWord = "http://app.example/app/Newuser/setPassWord";

	public static final String getRanking = "http://app.example/app/Newuser/getRanking";
	public static final String getMyRanking = "http://app.example/app/Newuser/getMyRanking";
	public static final String getContinuityFlower = "http://app.example/app/Newuser/getContinuityFlower";
	public static final String getMyInfo = "http://app.example/app/buyer/getMyInfo";
	public static final String getConvert = "http://app.example/app/Newuser/getConvert";
	public static final String invitation = "http://app.example/app/Newuser/invitation";

	/**
	 * Host without a trailing slash. BASE_APP_URL appends '/app/', so each constant built on it
	 * adds only 'Controller/action'; for example, loginUrl becomes the host followed by
	 * /app/Newuser/login.
	 */
	public static final String BASE_HOST = "http://app.example";
	/**
	 * BASE_HOST, this field and every concatenation of them are compile-time constants. The
	 * compiler folds each URL into a literal and copies it into the classes that read it, so after
	 * changing the host, rebuild those classes too, not only this one.
	 */
	public static final String BASE_APP_URL = BASE_HOST + "/app/";

	/**
	 * Login lives under Newuser, whereas the registration steps next to it use the Tourists
	 * controller.
	 */
	public static final String loginUrl = BASE_APP_URL + "Newuser/login";
	public static final String regRole = BASE_APP_URL + "Tourists/regRole";
	/**
	 * Random codes come from two places: this Tourists action and getSystemRandomCode under
	 * System, which share the action name getRandomCode.
	 */
	public static final String getTouristRandomCode = BASE_APP_URL + "Tourists/getRandomCode";
	public static final String touristReg = BASE_APP_URL + "Tourists/reg";
	public static final String getVersion = BASE_APP_URL + "System/getVersion";
	public static final String checkVersion = BASE_APP_URL + "System/checkVersion";
	public static final String getWeightHeight = BASE_APP_URL + "System/getWeightHeight";
	public static final String setAdvice = BASE_APP_URL + "System/setAdvice";
	public static final String mailBoxQuestion = BASE_APP_URL + "System/MailBoxQuestion";
	public static final String getMailBoxList = BASE_APP_URL + "System/getMailBoxList";
	public static final String setReadFlag = BASE_APP_URL + "System/setReadFlag";
	/**
	 * The mailbox list, read flag and delete flag are System actions; setReadFlag here is a
	 * different address from noticeReadFlag under Notice.
	 */
	public static final String setDeleteFlag = BASE_APP_URL + "System/setDeleteFlag";
	
	public static final String getRoleUrl = BASE_APP_URL + "Newuser/getRole";
	public static final String myCollectionUrl = BASE_APP_URL + "Newuser/myCollection";
	public static final String getStudentInfo = BASE_APP_URL + "Newuser/getStudentInfo";
	public static final String setStudentInfo = BASE_APP_URL + "Newuser/setStudentInfo";
	public static final String getStudentRelation = BASE_APP_URL + "Newuser/getStudentRelation";
	public static final String getClassList = BASE_APP_URL + "Newuser/getClassList";
	
	/**
	 * APP_NAME and APP_CODE hold equal strings but are separate fields, so changing one leaves the
	 * other as it was.
	 */
	public static final String APP_NAME = "kindergarten";
	/**
	 * The controller segment is spelled both 'kindgarten' and 'Kindgarten' across this class. Each
	 * string is used exactly as written, so copy the spelling of the nearby constants rather than
	 * normalising it.
	 */
	public static final String getClassGenearchList = BASE_APP_URL + "kindgarten/getClassGenearchList";
	public static final String getStudentAttends = BASE_APP_URL + "Kindgarten/getStudentAttends";
	
	/**
	 * 用户端
	 */
	public static final String setKgTels = BASE_APP_URL + "Kindgarten/setKgTels";
	/**
	 * Image calls for the Kindgarten controller come as a group: setKgImg alongside add, delete,
	 * sort and update actions on Kg images.
	 */
	public static final String setKgAddress = BASE_APP_URL + "Kindgarten/setKgAddress";
	public static final String setKgImg = BASE_APP_URL + "Kindgarten/setKgImg";
	public static final String addKgImgs = BASE_APP_URL + "Kindgarten/addKgImgs";
	public static final String delKgImgs = BASE_APP_URL + "Kindgarten/delKgImgs";
	public static final String sortKgImgs = BASE_APP_URL + "Kindgarten/sortKgImgs";
	public static final String updateKgImgs = BASE_APP_URL + "Kindgarten/updateKgImgs";
	
	/**
	 * From here the Useredit controller adds, edits and deletes students, teachers and Genearch
	 * records, and reads class, role and teacher lists as well as single students or teachers.
	 */
	public static final String getKgClassList = BASE_APP_URL + "Useredit/getKgClassList";
	public static final String getKgRoleList = BASE_APP_URL + "Useredit/getKgRoleList";
	public static final String addStudent = BASE_APP_URL + "Useredit/addStudent";
	public static final String editStudent = BASE_APP_URL + "Useredit/editStudent";
	public static final String addTeacher = BASE_APP_URL + "Useredit/addTeacher";
	public static final String editTeacher = BASE_APP_URL + "Useredit/editTeacher";
	public static final String delTeacher = BASE_APP_URL + "Useredit/delTeacher";
	public static final String deleteStudent = BASE_APP_URL + "Useredit/deleteStudent";
	public static final String getKgTeacherList = BASE_APP_URL + "Useredit/getKgTeacherlist";
	/**
	 * Split over two lines only for layout; the pieces still concatenate into one constant.
	 */
	public static final String getClassStudentList = BASE_APP_URL 
			+ "Useredit/getClassStudentList";
	public static final String getOneTeacher = BASE_APP_URL + "Useredit/getOneTeacher";
	public static final String getOneStudent = BASE_APP_URL + "Useredit/getOneStudent";
	/**
	 * Uses the same action name as deleteGenearch at the top, but under Useredit, so the field
	 * carries a prefix to keep the two addresses apart.
	 */
	public static final String deleteUsereditGenearch = BASE_APP_URL + "Useredit/deleteGenearch";
	public static final String editGenearch = BASE_APP_URL + "Useredit/editGenearch";
	public static final String addGenearch = BASE_APP_URL 
			+ "Useredit/addGenearch";
	
	
	
	/**
	 * Food menu and course deletion share one action here, deletefoodMenuOrCourse, rather than
	 * having separate endpoints.
	 */
	public static final String getKgFoodList = BASE_APP_URL + "Kindgarten/getKgFoodList";
	public static final String deleteFoodMenuOrCourse = BASE_APP_URL 
			+ "Kindgarten/deletefoodMenuOrCourse";
	/**
	 * mailBoxAnswer and setAdviceAdmin pair with mailBoxQuestion and setAdvice, which are declared
	 * earlier under System.
	 */
	public static final String mailBoxAnswer = BASE_APP_URL + "System/MailBoxAnswer";
	public static final String setAdviceAdmin = BASE_APP_URL 
			+ "System/setAdviceAdmin";
	
	public static final String getSystemRandomCode = BASE_APP_URL 
			+ "System/getRandomCode";
	public static final String getSystemNum = BASE_APP_URL 
			+ "System/getSystemNum";
	public static final String getAlmanac = BASE_APP_URL 
			+ "System/getAlmanac";
	public static final String loading = BASE_APP_URL 
			+ "System/loading";
	public static final String getHoliday = BASE_APP_URL 
			+ "System/getHoliday";
	public static final String getAudioList = BASE_APP_URL 
			+ "System/getAudioList";
	
	public static final String giveFlower = BASE_APP_URL 
			+ "System/giveFlower";
	/**
	 * Shares its action name with invitation under Newuser; the System prefix in the field name
	 * marks the other controller.
	 */
	public static final String systemInvitation = BASE_APP_URL
			+ "System/invitation";
	
	public static final String	getWeather = BASE_APP_URL + "System/getWeather";
	
	public static final String getLotteryList = BASE_APP_URL + "System/getLottetyList";
	public static final String setLotteryMobile = BASE_APP_URL + "System/setLotteryMobile";
	public static final String getLottery = BASE_APP_URL + "System/getLottery";
	/**
	 * Ends with '?id=', so callers append only the identifier: shareLottery + "7" gives the
	 * address ending in /System/shareLottery?id=7.
	 */
	public static final String shareLottery = BASE_APP_URL + "System/shareLottery?id=";
	
	public static final String setSystemError = BASE_APP_URL + "System/setSystemError"; 
	
	/**
	 * The only endpoint on the Flower controller; the flower count and list calls at the top use
	 * Newuser.
	 */
	public static final String getGoodsFlowerList = BASE_APP_URL + "Flower/getGoodsFlowerList";
	
	public static final String getYs7Url = BASE_APP_URL 
			+ "kindgarten/ys7";
	
	/**
	 * Ends with a bare '?', so parameters are appended straight after it, e.g. getUseHelpUrl +
	 * "a=1". A caller that adds its own '?' would produce two.
	 */
	public static final String getUseHelpUrl = BASE_APP_URL + "Weburl/usehelp?";
	
	public static final String	getKindInfo = BASE_APP_URL + "kindgarten/getKindInfo";			//园长信息等
	public static final String	getBasic = BASE_APP_URL + "kindgarten/getBasic";				//基本信息
	public static final String	getEducationIdea = BASE_APP_URL + "kindgarten/getEducationIdea";//教育理念
	public static final String	getHonor = BASE_APP_URL + "kindgarten/getHonor";				//荣誉部分
	public static final String	getEnviro = BASE_APP_URL + "kindgarten/getEnviro";				//环境部分
	public static final String	getTeacherList = BASE_APP_URL + "kindgarten/getTeacherList";	//师资力量接口
	public static final String	getStudentList = BASE_APP_URL+"kindgarten/getStudentList";		//就读学生接口
	public static final String	getTeacherDetail = BASE_APP_URL + "kindgarten/getTeacherDetail";//教师介绍详细

	/**
	 * A plain key, not an address, kept alongside the URLs.
	 */
	public static final String MUSIC_KEY = "music";

	/**
	 * Uses the same action name, userCollection, as userCollectionParenting further down; the
	 * controller prefix in each field name tells them apart.
	 */
	public static final String	userCollectionTeacher =BASE_APP_URL+ "Teacherinfor/userCollection";//用户收藏点赞
	
	public static final String	expertQuestion = BASE_APP_URL + "System/expertQuestion";			//专家提问
	public static final String	getExpertq = BASE_APP_URL + "System/getExpertq";					//继续提问
	public static final String	setExpertReadFlag = BASE_APP_URL + "System/setExpertReadFlag";
	
	/**
	 * Notice handles publishing, listing, read marking, deletion and retreat. The per-user notice
	 * list, deletion and read marking sit under Newuser just below.
	 */
	public static final String	publishNotice = BASE_APP_URL + "Notice/publish";
	public static final String	getNoticeList = BASE_APP_URL + "Notice/getNoticeList";
	public static final String	noticeReadFlag = BASE_APP_URL + "Notice/readFlag";
	public static final String	deleteNotice = BASE_APP_URL + "Notice/delete";
	public static final String	retreatNotice = BASE_APP_URL + "Notice/retreat";
	
	public static final String	deleteMyNotice = BASE_APP_URL+"Newuser/deleteNotice";				//我的通知删除
	public static final String	myNotice = BASE_APP_URL+ "Newuser/myNotice";						//我的通知接口
	public static final String noticeRead = BASE_APP_URL+"Newuser/noticeRead";						//我的通知已读
	
	public static final String publishWonderful = BASE_APP_URL+"Wonderful/publishWonderful";
	/**
	 * The path ends in getWonderfulList1 while the field name drops the 1, as does
	 * setWonderfulComment1 below. Match by path string when tracing a call.
	 */
	public static final String getWonderfulList = BASE_APP_URL+"Wonderful/getWonderfulList1";
	public static final String deleteWonderful = BASE_APP_URL+"Wonderful/deleteWonderful";
	public static final String setWonderfulComment = BASE_APP_URL+"Wonderful/setWonderfulComment1";
	public static final String giveWonderfulFlower = BASE_APP_URL+"Wonderful/giveWonderfulFlower";
	public static final String getWonderfulFlower = BASE_APP_URL
			+"Wonderful/getwonderfulFlower";
	/**
	 * addRecord sits under Wonderful, while the other record calls use the Record controller.
	 */
	public static final String	addRecord = BASE_APP_URL+"Wonderful/addRecord";
	public static final String	deleteWonderfulComment = BASE_APP_URL+"Wonderful/deleteWonderfulComment";
	public static final String getClassWonderfulList = BASE_APP_URL+"Wonderful/getClassWonderfulList";
	public static final String setClassWonderfulList = BASE_APP_URL+"Wonderful/setClassWonderfulList";
	public static final String delClassWonderful = BASE_APP_URL+"Wonderful/delClassWonderful";
	
	public static final String getRecordList = BASE_APP_URL+"Record/getRecordList";
	public static final String publishRecord = BASE_APP_URL+"Record/publishRecord";
	
	public static final String deleteRecord = BASE_APP_URL+"Record/deleteRecord";
	
	/**
	 * Food menu calls under Kindgarten cover reading recipes, changing, adding and updating a
	 * menu, and fetching the latest or a single menu. The course calls below mirror the change,
	 * add, update, latest and single actions.
	 */
	public static final String getKgFoodRecipes = BASE_APP_URL+"Kindgarten/getKgFoodRecipes";
	public static final String changeFoodMenu = BASE_APP_URL+"Kindgarten/changeFoodMenu";
	public static final String addFoodMenu = BASE_APP_URL+"Kindgarten/addFoodMenu";
	public static final String updateFoodMenu = BASE_APP_URL+"Kindgarten/updateFoodMenu";
	public static final String addFoodRecipes = BASE_APP_URL+"Kindgarten/addFoodRecipes";
	public static final String getLastOneFoodMenu = BASE_APP_URL+"Kindgarten/getLastOneFoodMenu";
	public static final String getOneFoodMenu = BASE_APP_URL+"Kindgarten/getOneFoodMenu";
	
	public static final String changeCourse = BASE_APP_URL+"Kindgarten/changeCourse";
	public static final String addCourse = BASE_APP_URL+"Kindgarten/addCourse";
	public static final String updateCourse = BASE_APP_URL+"Kindgarten/updateCourse";
	public static final String getLastOneCourse = BASE_APP_URL+"Kindgarten/getLastOneCourse";
	public static final String getOneCourse = BASE_APP_URL+"Kindgarten/getOneCourse";
	
	public static final String getParentingList = BASE_APP_URL+"Parenting/getParentingList";
	public static final String parentingDetail = BASE_APP_URL+"Parenting/parentingDetail";
	public static final String getBabyAge = BASE_APP_URL+"Parenting/getBabyAge";
	public static final String getIntroList = BASE_APP_URL+"Parenting/getIntroList";
	public static final String userCollectionParenting = BASE_APP_URL+"Parenting/userCollection";
	/**
	 * These reads use the lowercase 'kindgarten' segment, while the food menu and course edits
	 * above use 'Kindgarten'.
	 */
	public static final String getFoodMenu = BASE_APP_URL+"kindgarten/getFoodMenu";
	public static final String getCourse = BASE_APP_URL+"kindgarten/getCourse";
	public static final String getClassAttend = BASE_APP_URL + "kindgarten/getClassAttend";
	public static final String getOneClassAttend = BASE_APP_URL + "kindgarten/getOneClassAttend";
	public static final String setAttendsInfo = BASE_APP_URL + "kindgarten/setAttendsInfo";
	
	public static final String lostFound = BASE_APP_URL + "Kindgarten/lostFound";
	public static final String publishLostFound = BASE_APP_URL + "Kindgarten/publishLostFound";
	
	public static final String getTeacherInforList = BASE_APP_URL + "Teacherinfor/getTeacherInforList";
	public static final String teacherInforDetail = BASE_APP_URL + "Teacherinfor/teacherInforDetail";
	
	
	public static final String APP_CODE = "kindergarten";
	
	/**
	 * onlineResourceList and deleteResourceCollection end in '?' for appended parameters.
	 * onlineResourceDetail does not, so a query added to it needs its own '?'.
	 */
	public static final String onlineResourceList = BASE_APP_URL
			+ "Resources/onlineList?";
	public static final String onlineResourceDetail = BASE_APP_URL
			+ "Resources/onlineDetail";
	public static final String deleteResourceCollection = BASE_APP_URL
			+ "Resources/deleteCollection?";
	/**
	 * The lowercase video controller serves the camera list, getJurisdiction and the paid video
	 * time list.
	 */
	public static final String getCameraList = BASE_APP_URL
			+ "video/getCameraList";
	public static final String getJurisdiction = BASE_APP_URL
			+ "video/getJurisdiction";
	public static final String getPayVideoTimeList = BASE_APP_URL
			+ "video/getPayVideoTimeList";
	
	/**
	 * Ends with '?' like getUseHelpUrl, but its controller is written 'weburl' in lowercase.
	 */
	public static final String videoApply = BASE_APP_URL + "weburl/videoApply?";
	
	/**
	 * Record comment calls use deleteComment and setComment, which are shorter action names than
	 * the Wonderful comment calls.
	 */
	public static final String deleteRecordComment = BASE_APP_URL + "Record/deleteComment";
	public static final String setRecordComment = BASE_APP_URL + "Record/setComment";		

	/**
	 * Shopping covers the goods list, a single goods item and setConvert, while getConvert at the
	 * top lives under Newuser.
	 */
	public static final String getShoppingList = BASE_APP_URL + "Shopping/getShoppingList";
	public static final String getOneGoods = BASE_APP_URL + "Shopping/getOneGoods";
	public static final String setConvert = BASE_APP_URL + "Shopping/setConvert";
	
	public static final String setEducationIdea = BASE_APP_URL+"kindgarten/setEducationIdea";	//编辑教育理念

	public static final String getImContacts = BASE_APP_URL + "Im/getImContacts";// 获取聊天群的联系人
	
	/**
	 * No controller segment: the path is just babyguide under /app/.
	 */
	public static final String babyGuideUrl = BASE_APP_URL+"babyguide";//宝宝指南h5页面
	
	public static final String addOrder = BASE_APP_URL + "Order/addOrder";
	public static final String cancelOrder = BASE_APP_URL + "Order/cancelOrder";
	/**
	 * The field is deleteOrder but the path action is deleOrder, and orderCount and orderList drop
	 * the get prefix. The path text is what gets requested.
	 */
	public static final String deleteOrder = BASE_APP_URL + "Order/deleOrder";
	public static final String getOrderCount = BASE_APP_URL + "Order/orderCount";
	public static final String addOrderFlower = BASE_APP_URL + "Order/addOrderFlower";
	public static final String setOrder = BASE_APP_URL + "Order/setOrder";
	public static final String getOrderList = BASE_APP_URL + "Order/orderList";
	/**
	 * Built on BASE_APP_URL like the rest, so a host change moves this address too.
	 */
	public static final String payNotifyUrl = BASE_APP_URL + "Pay/wsnotifyurl";
	
	/**
	 * Course controller: course list, comments, adding a comment and course info. Its commentList
	 * is a different address from the Business, Notice and Record comment actions.
	 */
	public static final String getCourseList = BASE_APP_URL + "Course/courseList";
	public static final String getCommentList = BASE_APP_URL + "Course/commentList";
	public static final String addComment = BASE_APP_URL + "Course/addComment";
	public static final String getCourseInfo = BASE_APP_URL + "Course/courseInfo";
	
	/**
	 * Course orders have their own Order actions, including sub-orders through addSubOrderCourse
	 * and setSubOrder.
	 */
	public static final String getCourseOrderInfo = BASE_APP_URL + "Order/courseOrderInfo";
	public static final String getNewOrderList = BASE_APP_URL + "Order/newOrderList";
	public static final String addOrderCourse = BASE_APP_URL + "Order/addOrderCourse";
	public static final String refundApply = BASE_APP_URL + "Order/refundApply";
	public static final String addSubOrderCourse = BASE_APP_URL + "Order/addSubOrderCourse";
	public static final String setSubOrder = BASE_APP_URL + "Order/setSubOrder";
	
	public static final String getKgByLngLat = BASE_APP_URL + "Bbssystem/getKgByLngLat";
	public static final String activityInfo = BASE_APP_URL + "Business/activityInfo";
	/**
	 * cartList here and getCartList further down are different paths in the same Cart controller,
	 * as are createOrder and submitOrder.
	 */
	public static final String cartList = BASE_APP_URL + "Cart/cartList";
	public static final String createOrder = BASE_APP_URL + "Cart/createOrder";
	public static final String createConvertOrder = BASE_APP_URL + "Cart/createConvertOrder";
	public static final String getGoodsList = BASE_APP_URL + "Goods/getGoodsList";
	public static final String getShareInfo = BASE_APP_URL + "Goods/getShareInfo";
	/**
	 * kefuLogin sits under Newuser beside loginUrl but is a separate action.
	 */
	public static final String kefuLogin = BASE_APP_URL + "Newuser/kefuLogin";
	/**
	 * These are bbs actions for info, friendBbs, sharing and publishing. Follow and baby calls for
	 * the same controller appear in the later groups.
	 */
	public static final String bbsInfo = BASE_APP_URL + "bbs/bbsInfo";
	public static final String friendBbs = BASE_APP_URL + "bbs/friendBbs";
	public static final String bbsShare = BASE_APP_URL + "bbs/share";
	public static final String publishBbs = BASE_APP_URL + "bbs/publish";
	/**
	 * mainuser handles friends, mobile binding, registration and user-name search; its sendCode,
	 * changePhone and bindPhone calls follow in the CircleApi group.
	 */
	public static final String addFriends = BASE_APP_URL + "mainuser/addFriends";
	public static final String bindMobile = BASE_APP_URL + "mainuser/bindMobile";
	public static final String getAllFriends = BASE_APP_URL + "mainuser/getAllFriends";
	public static final String registere = BASE_APP_URL + "mainuser/registere";
	public static final String searchUserName = BASE_APP_URL + "mainuser/searchUserName";
	
	/**
	 * Two fields each exist for 2 (_A and _B) and for 10 (_A and _B). They are equal by value, so
	 * a comparison against one also matches the other.
	 */
	public static final int INT_VALUE_2_A = 2;
	public static final int INT_VALUE_0 = 0;
	public static final int INT_VALUE_1 = 1;
	public static final int INT_VALUE_2_B = 2;
	public static final int INT_VALUE_3 = 3;
	public static final int INT_VALUE_4 = 4;
	public static final int INT_VALUE_5 = 5;
	public static final int INT_VALUE_6 = 6;
	public static final int INT_VALUE_7 = 7;
	public static final int INT_VALUE_10_A = 10;
	public static final int INT_VALUE_10_B = 10;
	public static final int INT_VALUE_25 = 25;
	/**
	 * Not final, unlike everything else here. Any code can reassign it, every reader then sees the
	 * new value, and it is read at run time rather than inlined.
	 */
	public static int DEFAULT_PAGE_SIZE = 9;
	public static int DEFAULT_LIMIT = 100;
	
	// The listed URLs are compared, but the result is always false.
	public static boolean isListedUrl(String url){		
		// url is the receiver of each equals call, so a null url throws NullPointerException at
		// the first comparison. The comparisons run left to right and stop at the first true one.
		// A URL with appended query text, such as shareLottery plus an id, equals none of these
		// constants.
		if(url.equals(setAttendsInfo) || url.equals(getRanking) || url.equals(setConvert)
				|| url.equals(setWonderfulComment) || url.equals(deleteWonderful)
				|| url.equals(setRecordComment) || url.equals(deleteRecord) 
				|| url.equals(deleteWonderfulComment) || url.equals(deleteRecordComment)
				|| url.equals(setAdvice) || url.equals(setAdviceAdmin) 
				|| url.equals(getStudentRelation) || url.equals(getGenearchDetail) 
				|| url.equals(deleteGenearch) || url.equals(setUserinfo) 
				|| url.equals(setStudentInfo) || url.equals(getOneGoods)
				|| url.equals(publishLostFound) || url.equals(invitation) 
				|| url.equals(systemInvitation) || url.equals(cancelOrder)
				|| url.equals(deleteOrder) || url.equals(getCourseOrderInfo) 
				|| url.equals(retreatNotice) || url.equals(deleteNotice)
				|| url.equals(getCourseList) || url.equals(addStudent) 
				|| url.equals(addTeacher) || url.equals(addGenearch) 
				|| url.equals(editStudent) || url.equals(editTeacher) 
				|| url.equals(editGenearch) || url.equals(deleteUsereditGenearch) 
				|| url.equals(delTeacher) || url.equals(deleteStudent) 
				|| url.equals(getOneTeacher) || url.equals(getOneStudent) 
				|| url.equals(changeFoodMenu) || url.equals(changeCourse) 
				|| url.equals(getLastOneFoodMenu) || url.equals(getLastOneCourse)
				|| url.equals(addFoodMenu) || url.equals(updateFoodMenu)
				|| url.equals(addCourse) || !url.equals(updateCourse)){
		}
		return false;
	}

	// 圈子用户、收货地址(CircleApi)
	public static final String sendCode = BASE_APP_URL + "mainuser/sendCode";
	/**
	 * bindPhone here and bindMobile earlier are separate mainuser actions.
	 */
	public static final String changePhone = BASE_APP_URL + "mainuser/changePhone";
	public static final String bindPhone = BASE_APP_URL + "mainuser/bindPhone";
	public static final String getFollowList = BASE_APP_URL + "bbs/getFollowList";
	public static final String getBbsUserInfo = BASE_APP_URL + "bbs/getUserInfo";
	public static final String followUser = BASE_APP_URL + "bbs/follow";
	public static final String cancelFollow = BASE_APP_URL + "bbs/cancelFollow";
	/**
	 * Address controller: list, save, set default, delete, and an area list.
	 */
	public static final String getAddressList = BASE_APP_URL + "Address/getAddressList";
	public static final String saveAddress = BASE_APP_URL + "Address/saveAddress";
	public static final String setDefaultAddress = BASE_APP_URL + "Address/setDefaultAddress";
	public static final String deleteAddress = BASE_APP_URL + "Address/deleteAddress";
	public static final String getAreaList = BASE_APP_URL + "Address/getAreaList";
	/**
	 * Express info is read from the Order controller even though it sits in the address group.
	 */
	public static final String getExpressInfo = BASE_APP_URL + "Order/expressInfo";

	// 商家、购物车、商品订单(OrderApi)
	public static final String getBusinessActivities = BASE_APP_URL + "Business/activityList";
	/**
	 * Business actions cover activities, comments, shop detail and images, search and nearby
	 * shops; activityInfo for a single activity was declared earlier.
	 */
	public static final String getBusinessComments = BASE_APP_URL + "Business/commentList";
	public static final String addBusinessComment = BASE_APP_URL + "Business/addComment";
	public static final String getShopDetail = BASE_APP_URL + "Business/shopDetail";
	public static final String getShopImages = BASE_APP_URL + "Business/shopImages";
	public static final String searchBusiness = BASE_APP_URL + "Business/searchBusiness";
	public static final String getNearShops = BASE_APP_URL + "Business/nearShops";
	/**
	 * Cart edits fetch, change and select items, then submitOrder; createOrder and
	 * createConvertOrder above are other Cart actions.
	 */
	public static final String getCartList = BASE_APP_URL + "Cart/getCartList";
	public static final String changeCart = BASE_APP_URL + "Cart/changeCart";
	public static final String selectCart = BASE_APP_URL + "Cart/selectCart";
	public static final String submitOrder = BASE_APP_URL + "Cart/submitOrder";
	/**
	 * Goods orders have their own info, confirm, buy-again and refund actions, apart from
	 * refundApply for course orders.
	 */
	public static final String getGoodsOrderInfo = BASE_APP_URL + "Order/goodsOrderInfo";
	public static final String confirmOrder = BASE_APP_URL + "Order/confirmOrder";
	public static final String buyAgain = BASE_APP_URL + "Order/buyAgain";
	public static final String submitRefund = BASE_APP_URL + "Order/submitRefund";
	public static final String getRefundInfo = BASE_APP_URL + "Order/refundInfo";
	/**
	 * goodsDetail under Goods is a separate path from getOneGoods under Shopping.
	 */
	public static final String goodsDetail = BASE_APP_URL + "Goods/goodsDetail";

	// 公告消息和回复(CommentApi)
	public static final String getMessageList = BASE_APP_URL + "Notice/getMessageList";
	/**
	 * getNoticeComments reaches Notice/getCommentList, a different address from
	 * Record/getCommentList just below.
	 */
	public static final String ignoreUnread = BASE_APP_URL + "Notice/ignoreUnread";
	public static final String getNoticeDetail = BASE_APP_URL + "Notice/noticeDetail";
	public static final String getNoticeComments = BASE_APP_URL + "Notice/getCommentList";
	public static final String addNoticeComment = BASE_APP_URL + "Notice/addComment";

	// 成长记录评论、圈子宝宝(ApiClient)
	public static final String getRecordComments = BASE_APP_URL + "Record/getCommentList";
	/**
	 * Baby profiles are kept under bbs: list, add and update.
	 */
	public static final String getBabyList = BASE_APP_URL + "bbs/getBabyList";
	public static final String addBaby = BASE_APP_URL + "bbs/addBaby";
	public static final String updateBaby = BASE_APP_URL + "bbs/updateBaby";

	// 晨检(NetworkRequest)
	public static final String getCheckUpList = BASE_APP_URL + "Kindgarten/getCheckUpList";
	/**
	 * Reading the check-up list and saving its state both go to Kindgarten.
	 */
	public static final String saveCheckUpState = BASE_APP_URL + "Kindgarten/saveCheckUpState";

}
