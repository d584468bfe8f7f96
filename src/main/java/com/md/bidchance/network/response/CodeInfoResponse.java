/*
 * Wraps the CodeEntity returned for a scanned code by NewsInfoRequest.getCodeInfo; activateCode
 * stays null until it is set.
 */
package com.md.bidchance.network.response;

import com.md.bidchance.proinfo.model.CodeEntity;

public class CodeInfoResponse {

    private CodeEntity activateCode;

    public CodeEntity getActivateCode() {
        return activateCode;
    }

    public void setActivateCode(CodeEntity activateCode) {
        this.activateCode = activateCode;
    }


}
