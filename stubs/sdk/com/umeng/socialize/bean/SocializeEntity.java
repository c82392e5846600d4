// Stand-in for Umeng social's share record, handed to a share listener; the app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
