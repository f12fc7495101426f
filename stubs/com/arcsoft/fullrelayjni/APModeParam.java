// Stand-in for the native TCP buffer's AP-mode parameters.
package com.arcsoft.fullrelayjni;

public class APModeParam {
    public String servername;
    public int port;
    public String iv;
    public String key;
    public String deskey;
}
