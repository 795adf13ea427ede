// Stand-in for the face SDK's SignContractSJPX03Model (not served by any registry).
package com.symetor.framework.signcontract.model;

public class SignContractSJPX03Model {
}
