/*
 * Keeps app-wide screen state in one shared object: getInstance creates it on the first call and
 * returns the same instance after that. Public fields hold list selections, flags, image URLs,
 * chat data and three draft records (a staff application, travel data and split-order data) that
 * several screens read and write directly. The clear methods reset those groups in place instead
 * of replacing the objects, so references held elsewhere see the reset values.
 */
package com.cyderia.app.infomationmanagement.office.bean;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单例模式，用来保存一些static数据
 */
public class Models {
    /**
     * Null until the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain the object.
     */
    private static Models photo = null;
    /**
     * pPosition, cPosition, type, status, status2 and status3 start at -1, and no method here
     * resets them.
     */
    public int pPosition = -1;
    public int cPosition = -1;
    public String spend = "";
    public String names = "";
    public String imageUrls;//短险权限一
    public String imageUrls2;//短险权限二
    public String imageUrls3;//短险权限三
    public String imgUrls;//批改长照一
    public String imgUrls2;//批改长照二
    public String imgUrls3;//批改长照三
    public String imgUrls4;//批改长照四
    public String imgUrls5;//批改长照五
    /**
     * isUpdate is reset by clearPerson and isUpdates by clearTravelData, but piecesUpdate by none
     * of the clear methods.
     */
    public boolean isUpdate = false;
    public boolean isUpdates = false;
    public boolean piecesUpdate = false;//拆单客户是否是修改
    public int type = -1;   // 业务类型，-1：默认
    public int compayType = 0;
    public int status = -1;
    public int status2 = -1;
    public int status3 = -1;
    public int payType = 0;
    public List<ProvinceModel> dataList = new ArrayList<ProvinceModel>();
    private  Models(){}
    public static  Models getInstance(){
        if (photo == null){
            photo = new Models();
        }
        return photo;
    }
    /**
     * Empties only dataList; grouplist, selected and conversations are untouched.
     */
    public void clear(){
        dataList.clear();
    }
    /**
     * grouplist and conversations are not cleared by any method in this class.
     */
    public List<EMGroup> grouplist =  new ArrayList<>();
    public Map<Integer,Integer> selected = new HashMap<Integer, Integer>();//记住名片选择的列表
    public Map<String, EMConversation> conversations = new HashMap<>();
    //人员转正，人员增减
    public AddPerson addPerson = new AddPerson();
    public String id;
    public TravelData travelData = new TravelData();//出行投保信息录入 实体类
    public Pieces pieces = new Pieces();//拆单数据的暂时存储

    /**
     * Blanks the shared addPerson in place, sets its status to "0" and isCreate to false, and
     * clears the eight image URL fields and isUpdate; fields it does not touch, such as referName
     * and workNum, keep their old values.
     */
    public void clearPerson(){
        addPerson.setReferId("");//推荐人ID
        addPerson.setContractImg("");
        addPerson.setSignImg("");
        addPerson.setBankcardImg("");
        addPerson.setIdCard("");
        addPerson.setIdcardAll("");
        addPerson.setIdcardBackImg("");
        addPerson.setIdcardFontImg("");
        addPerson.setStatus("0");
        addPerson.setName("");
        addPerson.setPosition("");
        addPerson.setPhone("");
        addPerson.setDescriptions("");
        addPerson.setStoreId("");
        addPerson.setStoreName("");
        addPerson.setMarriageCertificate("");
        addPerson.setBackDriverLicense("");
        addPerson.setBackDrivingLicense("");
        addPerson.setFontDrivingLicense("");
        addPerson.setFontDriverLicense("");
        addPerson.setSureBookImg("");
        addPerson.setDepositTicket("");
        addPerson.setUpdateTime("");
        addPerson.setSignImg("");
        addPerson.setSalaryBankImg("");
        addPerson.setIsCreate(false);
        addPerson.setCostStatus("");
        addPerson.setId("");
        addPerson.setTradeInfo("");
        addPerson.setReceiptImg("");
        addPerson.setPayType("");
        addPerson.setCostReason("");
        imageUrls = "";//短险权限一
        imageUrls2 = "";//短险权限二
        imageUrls3 = "";//短险权限三
        imgUrls = "";//批改长照一
        imgUrls2 = "";//批改长照二
        imgUrls3 = "";//批改长照三
        imgUrls4 = "";//批改长照四
        imgUrls5 = "";//批改长照五
        isUpdate = false;
    }
    /**
     * Blanks every listed travelData field in place and resets isUpdates; clearPerson does not
     * touch travelData, so each draft must be cleared by its own method.
     */
    public void clearTravelData(){
        travelData.setPhone("");
        travelData.setCardPositive("");
        travelData.setCardReverse("");
        travelData.setLicenseReverse("");
        travelData.setLicensePositive("");
        travelData.setBookHome("");
        travelData.setMyPage("");
        travelData.setApplicationForm("");
        travelData.setHouseProve("");
        travelData.setBuyHouse("");
        travelData.setBankWater("");
        travelData.setApplyReport("");
        travelData.setGuaranteeReport("");
        travelData.setGuarantorPositive("");
        travelData.setGuarantorReverse("");
        travelData.setGuarantorHome("");
        travelData.setGuarantorPage("");
        travelData.setGuarantorProperty("");
        travelData.setGuaranteePhone("");
        travelData.setBusinessLicense("");
        travelData.setCheckReport("");
        travelData.setCardProve("");
        travelData.setOtherProve("");
        travelData.setFinancialReport("");
        travelData.setBankCard("");
        isUpdates = false;
    }

    /**
     * Resets only the seven listed pieces fields and leaves piecesUpdate unchanged.
     */
    public void clearPieces(){
        pieces.setMainCompany("");
        pieces.setOrderNum("");
        pieces.setIdCardBack("");
        pieces.setIdCardFront("");
        pieces.setBankCardImg("");
        pieces.setSignImg("");
        pieces.setBindCustImg("");
    }
    /**
     * Resets the selected map together with spend and names, so the selection and its text stay in
     * step.
     */
    public void clearNameList(){
        spend = "";
        names = "";
        selected.clear();
    }
}
