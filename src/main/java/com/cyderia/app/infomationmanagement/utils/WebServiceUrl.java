/*
 * Holds the backend endpoint addresses as string constants, with no methods and no changing state.
 * Most values are relative paths with no leading slash, which only resolve once joined to a base
 * such as WEBSERVICE_URL. A few values are full URLs, and DOWN_APPLY_URL starts with a slash.
 * Because every member is a compile-time constant, Java inlines these values into the classes that
 * use them, so changing a value means recompiling those callers too.
 */
package com.cyderia.app.infomationmanagement.utils;

/**
 * All members are public static final Strings, so they are read through the class name and an
 * instance is never needed.
 */
public class WebServiceUrl {

	/**
	 * The base ends in a slash, so a relative path joins by plain concatenation. For example,
	 * WEBSERVICE_URL + LOGIN_URL gives ".../mstps/login/checkuser" with exactly one slash at the
	 * seam. Adding a leading slash to a path would produce a double slash.
	 */
	public static final String WEBSERVICE_URL = "http://app.example/mstps/";//生产地址
	/**
	 * Shares the "webService/" prefix with MAIN_COMPAY_URL and GET_MAIN_COMPANY, so all three
	 * resolve under the same segment of the base.
	 */
	public static final String GET_VARIETY = "webService/getVariety";// 危险品列表
	// 天气接口
	public static final String WEATHER_URL = "http://apis.baidu.com/heweather/weather/free";
	/**
	 * This host root has no trailing slash and no "/mstps/" segment. Paths joined to it must
	 * therefore start with "/", as SPEC's suffix and DOWN_APPLY_URL do.
	 */
	public static final String IMAGE_URL = "http://app.example";
	/**
	 * Built by concatenation with IMAGE_URL. Since both parts are constants, the joined string is
	 * itself a constant and is inlined wherever SPEC is used.
	 */
	public static final String SPEC = IMAGE_URL + "/imgs_msgy/upload/ms.apk";
	/**
	 * The login and session paths share the "login/" prefix, except USER_URL below, which sits
	 * under "fastCarApi/".
	 */
	public static final String LOGIN_URL = "login/checkuser";// 登录
	public static final String LOGIN_OUT_URL = "login/loginOut";// 退出登录
	public static final String USER_URL = "fastCarApi/getPersonInfo";// 获取人员信息
	public static final String LOGIN_UNBING = "login/changeBinding";// 人员信息解绑
	public static final String FORGET_PSD = "login/forgetPsd";// 忘记密码
	public static final String UPDATE_PWD = "login/updatePwd";// 修改密码

	/**
	 * These go under "api/" at the top level, unlike the attendance reads, which nest one level
	 * deeper under "api/attendance/".
	 */
	public static final String QUERY_VERSION = "api/selectVersion";// 验证版本更新
	public static final String QUERY_SALE = "notice/querySaleList";// 查询促销活动
	public static final String QUERY_INCREASE = "notice/queryIncreaseList";// 查询新增基金
	public static final String NOTICE_PRODUCTLIST = "notice/getProductList";// 查询所有产品列表
	public static final String COLLECT_AFFICHE = "notice/collectionAffiche";// 公告收藏
	/**
	 * The customer paths all sit under "interface/", so one constant per operation is needed even
	 * though the prefix repeats.
	 */
	public static final String QUERY_CUSTOMER = "interface/getCustomerListByWorkNum";// 查询客户列表
	public static final String DELETE_CUSTOMER = "interface/deleteCustomer";// 删除客户
	public static final String QUERY_CUSTOMER_DETAIL = "interface/getCustomerDetail";// 查询客户详情
	public static final String ADD_CUSTOUMER = "interface/addCustomer";// 增加客户
	public static final String EDIT_CUSTOMER = "interface/updateCustomer";// 编辑客户

	public static final String ADD_DAY_REPORT = "api/saveReport";// 上班下班打卡
	/**
	 * Lives under "api/attendance/", while ADD_ATTENDANCE and ATTENDANCE_UPLOAD use "attendance/"
	 * without "api/". Swapping one prefix for the other targets a different path.
	 */
	public static final String GET_ATTENDANCE_AND_REPROT = "api/attendance/getAttendanceAndReport";// 按月份获取打卡日报的数据
	public static final String UPDATE_REPORT = "api/updateReport";// 补录打卡
	/**
	 * Has no "api/" prefix, unlike the report and month-record paths around it.
	 */
	public static final String ADD_ATTENDANCE = "attendance/saveAttendance";// 外出打卡、拜访客户
	public static final String ATTENDANCE_UPLOAD = "attendance/upload";// 外出打卡、拜访客户图片上传
	public static final String GET_DETAILBYID = "api/getDetailByApplyId";// 获取银行卡信息
	public static final String GET_CARINFO = "api/getCarInfo";// 获取推客的信息
	public static final String UPDATE_CARINFO = "api/updateCarInfo";// 更新推客的信息
	public static final String MONTH_RECORD = "api/attendance/monthRecord";// 获取拜访客户记录
	public static final String SELECTDAIKOU = "api/selectDaiKou";// 专车代扣
	public static final String SAVE_ORDER = "api/saveOrder";// 专车转订单
	public static final String RECORD_ALL_URL = "mobile/getMoneyPack";// 推客下的所有订单
	public static final String RETURN_ORDERAPPLY = "api/returnOrderApply";// 派单
	public static final String UPDATE_ORDERAPPIDSTAFF = "api/updateOrderAppIdStaff";// 转派单
	/**
	 * Ends in the same "saveOrder" segment as SAVE_ORDER but under "travel/" instead of "api/", so
	 * the two are different endpoints.
	 */
	public static final String SAVE_TRAVEL_ORDER = "travel/saveOrder";// 添加专车订单
	public static final String UPDATE_TRAVEL_ORDER= "travel/updateOrder";// 用户确认、提现申请、编辑专车订单
	public static final String TRAVEL_ORDER_LIST = "travel/order";// 专车订单列表
	public static final String TRAVEL_DETAIL= "travel/detail";// 专车订单详情
	public static final String UPLOAD_TRAVEL_URL = "travel/uploadImg";// 专车订单图片
	/**
	 * Three constants end in "uploadImg" under different prefixes: "calendarApi/" here, "travel/"
	 * in UPLOAD_TRAVEL_URL and "fastCarLogin/" in UPLOAD_APPLY_URL. Choosing by the final segment
	 * alone picks the wrong one.
	 */
	public static final String UPLOAD_IMG_URL= "calendarApi/uploadImg";// 日程图片上传

	/**
	 * Shares the "fastCarLogin/" prefix with TEST_QUERY and UPLOAD_APPLY_URL.
	 */
	public static final String BANDBANK_URL= "fastCarLogin/bindCard";// 绑卡
	public static final String TEST_QUERY = "fastCarLogin/testQuery";// 测试查询

	// ----------信用卡申领和提额--------------
	public static final String ORDER_URL= "mobile/carInf/order";// 申领
	/**
	 * Uses "carInf/" while ORDER_URL above uses "mobile/carInf/", so the two share no common
	 * prefix despite their paired names.
	 */
	public static final String ORDER_URL_PAY = "carInf/orderPay";// 提额
	/**
	 * Holds the same string as CAR_INSURANCE_URL. They are separate constants, so editing one
	 * leaves the other unchanged.
	 */
	public static final String ORDER_URL_INDEX = "carInfMobile/index";// 首页
	public static final String ORDER_URL_DETAIL = "carInfMobile/detail";// 详情
	/**
	 * Holds the same string as GET_MAIN_COMPANY. Each is its own literal, and changing one does
	 * not update the other.
	 */
	public static final String MAIN_COMPAY_URL = "webService/getMainCompany";// 车行
	// 银行列表
	public static final String GETNOSUPORTBANK= "api/getNoSupportBank";
	// 资金包记录列表
	public static final String ORDER_LIST_URL= "api/getOrderApplyList";

	// 险种赔偿
	public static final String CAR_INSURANCE_URL= "carInfMobile/index";
	// APP申请信息保存
	public static final String APPLY_URL= "fastCarApi/ExtractApply";
	// APP申请列表
	public static final String GET_EXTRACT_INFO_URL= "fastCarApi/getExtractInfo";
	// 提款文件下载
	public static final String DOWN_APPLY_URL= "/upload/book.docx";
	// 提款信息的提交
	public static final String UPLOAD_APPLY_URL= "fastCarLogin/uploadImg";
	// 获取续期保险信息
	public static final String GET_XUQI_BY_STAFFID = "api/getXuqiByStaffId";
	// 获取续期保险详情
	public static final String GET_XUQI_DETAIL = "api/getXuqiDetailBySerialNumber";
	// 增员添加保存
	public static final String ADD_APPLY_STAFF = "app/addApplyStaff";
	// 获取分部
	public static final String GET_FEBUS = "app/get_fenbus";
	// 获取机构
	public static final String GET_STANDS = "app/get_stands";
	// 查询员工详情
	public static final String GET_THREE_PAY = "app/getThreePay";
	// 首页增员业务通知
	public static final String STAFF_APPLY_LIST = "app/staffApplyList";
	// 增员家属信息
	public static final String GETDETAIL_BYAPPID = "app/getDetailByAppId";
	// 保存或修改银行卡信息
	public static final String SABE_ORUPDATE_BANK = "api/saveOrUpdateBank";
	// 工资统计情况
	public static final String DETAIL_SALARY = "app/detail_salary";
	// 增员重新提交
	public static final String UPDATE_APPIDSTAFF = "app/updateAppIdStaff";
	// 增员退回
	public static final String RETURN_APPLY = "app/returnApply";
	// 检查姓名
	public static final String CHECK_NAME = "app/check_name";
	// 上级工号姓名校验
	public static final String CHECK_STAFF_NAME = "app/check_staff_name";

	// 发送短信验证码
	public static final String GET_SMS = "vcode/sendSMS";
	// 获取公告列表
	public static final String QUERY_AFFICHE = "notice/queryAfficheList";
	// 评论公告
	public static final String DISCUSS_AFFICHE = "notice/saveDiscuss";
	// 查询公告详情
	public static final String QUERY_AFFICHE_DETAIL = "notice/queryAfficheDetail";
	// 查询中奖名单
	public static final String QUERY_WINNER = "winnerList/queryWinnerList";
	// 查询理赔列表
	public static final String QUERY_CLAIM = "claim/queryClaimList";
	// 查询理赔详情
	public static final String QUERY_CLAIM_DETAIL = "claim/queryClaimDetail";
	// 查询理赔类型
	public static final String QUERY_CLAIM_TYPE = "claim/queryClaimTypeList";
	// 添加理赔
	public static final String ADD_CLAIM = "claim/saveClaim";
	// 编辑理赔
	public static final String EDIT_CLAIM = "claim/updateClaim";
	// 查询粉丝列表
	public static final String QUERY_CONTACTS = "contacts/queryContactsList";
	// 编辑粉丝
	public static final String UPDATE_CONTACTS = "contacts/updateContacts";
	// 查询保全类型
	public static final String QUERY_PRESERVE_TYPE = "mpreserve/queryPreserveTypeList";
	// 查询保全列表
	public static final String QUERY_PRESERVE = "mpreserve/queryPreserveList";
	// 添加保全
	public static final String ADD_PRESERVE = "mpreserve/savePreserve";
	// 编辑保全
	public static final String EDIT_PRESERVE = "mpreserve/updatePreserve";
	// 提交意见反馈
	public static final String SUBMIT_ADVISE = "advise/insertAdvise";
	// 查询意见反馈列表
	public static final String QUERY_ADVISE = "advise/adviseList";
	// 查询意见反馈详情
	public static final String QUERY_ADVISE_DETAIL = "advise/feedbackDetail";
	// 获取主体公司
	public static final String GET_MAIN_COMPANY = "webService/getMainCompany";

	// 公告产品列表
	public static final String PRODUCT_LIST = "lifeInsuranceApi/getProductList";
	// 卡产品列表
	public static final String CARD_PORDUCT_LIST = "card/getProductList";
	// 保存轨迹
	public static final String SAVE_TRACK_URL = "track/saveTrack";

	// 开发团队申请
	// 开发团队客户区域
	public static final String DEVELOP_TEAM_DATA = "document_mobile/develop/get_team_data";
	/**
	 * Each path in this group repeats the "document_mobile/develop/" prefix as its own literal.
	 * Moving the group to another prefix means editing every constant in it.
	 */
	public static final String DEVELOP_APPLY_TYPE = "document_mobile/develop/get_categorys";
	public static final String DEVELOP_APPLY_LIST = "document_mobile/develop/get_apply";
	public static final String DEVELOP_PERSONS = "document_mobile/develop/login_like_staff_data";
	public static final String DEVELOP_APPLY_SAVE = "document_mobile/develop/save";
	public static final String DEVELOP_APPLY_RECEIVE = "document_mobile/develop/get_receive";
	public static final String DEVELOP_APPLY_DETAIL = "document_mobile/develop/detail";
	public static final String DEVELOP_APPLY_DEAL = "document_mobile/develop/deal";
	public static final String DEVELOP_APPLY_DEAL_SAVE = "document_mobile/develop/deal_save";
	public static final String DEVELOP_UPLOAD = "document_mobile/develop/upload";
	public static final String DEVELOP_SIGN_LIST = "document_mobile/develop/get_signList";

	// 融云查询
	public static final String GET_STAFF = "instant_messaging_app/get_staff";
	/**
	 * Shares the "instant_messaging_app/" prefix with GET_STAFF, HX_SAVE_RECORD and
	 * UPLOAD_RECORD_FILE.
	 */
	public static final String GET_USER = "instant_messaging_app/get_user";
	public static final String HX_SAVE_RECORD = "instant_messaging_app/save_record";
	//上传录音文件
	public static final String UPLOAD_RECORD_FILE = "instant_messaging_app/upload_record_file";

	/**
	 * These share the "mobile/crm/" prefix, which branches from the same "mobile/" root as
	 * ORDER_URL and RECORD_ALL_URL.
	 */
	public static final String GET_CRM_APPLY_DATA = "mobile/crm/apply_data";
	public static final String GET_CRM_COMPANY_H5 = "mobile/crm/company";
	public static final String GET_CRM_PARTMENT_H5 = "mobile/crm/partment";
	public static final String GET_CRM_DXQ_H5 = "mobile/crm/dxq";
	public static final String GET_CRM_PAGE_URL = "mobile/crm/page_crm";
}
