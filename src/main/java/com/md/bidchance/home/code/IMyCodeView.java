package com.md.bidchance.home.code;

/**
 * View side of the activation code screen, implemented by MyCodeActivity.
 */
public interface IMyCodeView {
    void backClick();  //返回
    void clearClick();   // 清除内容 ,置为空
    void sureClick();   //激活
    void ruleClick(String url,String title);   //规则
    void notesClick();   //激活码记录
}
