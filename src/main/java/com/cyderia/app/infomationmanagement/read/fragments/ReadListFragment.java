package com.cyderia.app.infomationmanagement.read.fragments;

import com.cyderia.app.infomationmanagement.office.fragments.LifeInsuranceFragment;

/**
 * 微阅读的一页：与寿险产品页同一个列表（参数 lifeType 0 推荐、1 展业、2 政策解析、3 话题谈资）
 */
public class ReadListFragment extends LifeInsuranceFragment {
}
