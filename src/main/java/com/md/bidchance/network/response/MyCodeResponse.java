package com.md.bidchance.network.response;

import com.md.bidchance.proinfo.model.CodeEntity;

import java.util.List;

/**
 * codeList stays null when the field is absent.
 */
public class MyCodeResponse {

    private List<CodeEntity> codeList;

    public List<CodeEntity> getCodeList() {
        return codeList;
    }
}
