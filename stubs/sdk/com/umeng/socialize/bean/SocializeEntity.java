/* Stand-in for the social-share SDK (not served by any registry): only the types this app names. */
package com.umeng.socialize.bean;

/** What was shared. */
public class SocializeEntity {
}
