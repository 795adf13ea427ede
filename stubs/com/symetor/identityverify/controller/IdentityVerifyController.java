// Stand-in for the identity-verify SDK's IdentityVerifyController (not served by any registry).
package com.symetor.identityverify.controller;

public class IdentityVerifyController {
}
