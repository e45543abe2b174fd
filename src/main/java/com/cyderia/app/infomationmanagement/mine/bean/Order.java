/*
 * Holds one entry of the order list: order identifiers, vehicle and owner details, status and
 * amount, delivery and store details, and contact fields for the tbr and bbr parties plus a
 * collect name. The no-argument constructor sets every String field to an empty string, and
 * deliveryType and isHome start at 0. Everything else is plain getters and setters with no checks,
 * so whatever a caller sets is read back unchanged by OrderAdapter.
 */
package com.cyderia.app.infomationmanagement.mine.bean;

/**
 * 我的订单中的子项实体类
 *
 */
public class Order {
	// 官网订单号
	private String serial;
	// 订单编号
	private String orderNo;
	// 车牌号
	private String lcnNo;
	// 车主姓名
	private String name;
	// 报价日期
	private String offerTime;
	// 投保状态
	private String status;
	// 保险费
	private String money;
	// 身份证号
	private String idCard;
	// 门店名称
	private String storeName;
	// 配送方式
	private int deliveryType;
	// 是否送达
	private int isHome;
	// 门店地址
	private String storeAddress;

	// 被保人id
	private String bbrId;
	// 投保人id
	private String tbrId;
	// 投保人姓名
	private String tbrName;
	// 投保人电话
	private String tbrPhone;
	// 投保人证件号码
	private String tbrIdcard;
	// 投保人邮箱
	private String tbrEmail;
	// 被保人姓名
	private String bbrName;
	// 被保人电话
	private String bbrPhone;
	// 被保人证件号码
	private String bbrIdcard;
	// 被保人邮箱
	private String bbrEmail;

	// 联系人
	private String collectName;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getLcnNo() {
		return lcnNo;
	}

	public void setLcnNo(String lcnNo) {
		this.lcnNo = lcnNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOfferTime() {
		return offerTime;
	}

	public void setOfferTime(String offerTime) {
		this.offerTime = offerTime;
	}

	/**
	 * OrderAdapter compares this with the exact unpaid text to decide whether the pay icon shows.
	 * The value must stay non-null for that call to work.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Kept as text and shown after a currency sign without parsing, so it appears in whatever
	 * format it was set.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Because every String starts as "", TextUtils.isEmpty checks and string concatenation in
	 * OrderAdapter see empty text rather than null. This holds unless a setter is later given
	 * null.
	 */
	public Order() {
		super();
		this.serial = "";
		this.orderNo = "";
		this.lcnNo = "";
		this.name = "";
		this.offerTime = "";
		this.status = "";
		this.money = "";
		this.idCard = "";
		this.storeName = "";
		this.storeAddress = "";
		
		this.bbrId="";
		this.tbrId="";
		this.tbrName = "";
		this.tbrPhone = "";
		this.tbrIdcard = "";
		this.tbrEmail = "";
		this.bbrName = "";
		this.bbrPhone = "";
		this.bbrIdcard = "";
		this.bbrEmail = "";
		
		this.collectName="";
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * Shown in the row. For any delivery type other than 0, a non-empty value opens the store
	 * panel instead of the details page.
	 */
	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * In OrderAdapter.showWeb, 0 means the order needs a collect contact before payment. Any other
	 * value makes it check the store name instead.
	 */
	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	/**
	 * Only passed as a number into the details page query; no branch depends on it.
	 */
	public int getIsHome() {
		return isHome;
	}

	public void setIsHome(int isHome) {
		this.isHome = isHome;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getBbrId() {
		return bbrId;
	}

	public void setBbrId(String bbrId) {
		this.bbrId = bbrId;
	}
	public String getTbrId() {
		return tbrId;
	}

	public void setTbrId(String tbrId) {
		this.tbrId = tbrId;
	}

	public String getTbrName() {
		return tbrName;
	}

	public void setTbrName(String tbrName) {
		this.tbrName = tbrName;
	}

	public String getTbrPhone() {
		return tbrPhone;
	}

	public void setTbrPhone(String tbrPhone) {
		this.tbrPhone = tbrPhone;
	}

	public String getTbrIdcard() {
		return tbrIdcard;
	}

	public void setTbrIdcard(String tbrIdcard) {
		this.tbrIdcard = tbrIdcard;
	}

	public String getTbrEmail() {
		return tbrEmail;
	}

	public void setTbrEmail(String tbrEmail) {
		this.tbrEmail = tbrEmail;
	}

	/**
	 * When this and tbrName are both empty, the order is sent to the details page whatever its
	 * delivery type.
	 */
	public String getBbrName() {
		return bbrName;
	}

	public void setBbrName(String bbrName) {
		this.bbrName = bbrName;
	}

	public String getBbrPhone() {
		return bbrPhone;
	}

	public void setBbrPhone(String bbrPhone) {
		this.bbrPhone = bbrPhone;
	}

	public String getBbrIdcard() {
		return bbrIdcard;
	}

	public void setBbrIdcard(String bbrIdcard) {
		this.bbrIdcard = bbrIdcard;
	}

	public String getBbrEmail() {
		return bbrEmail;
	}

	public void setBbrEmail(String bbrEmail) {
		this.bbrEmail = bbrEmail;
	}

	/**
	 * Checked only when deliveryType is 0. A non-empty value allows the pay request; an empty one
	 * sends the user to the details page.
	 */
	public String getCollectName() {
		return collectName;
	}

	public void setCollectName(String collectName) {
		this.collectName = collectName;
	}
	
	

}
