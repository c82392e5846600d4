// Stand-in for Umeng social's share controller; the screens in the build only hold one.
package com.umeng.socialize.controller;

public interface UMSocialService {
}
