package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's security check settings (the stand-in asks for none). */
public class SecurityConfig {
}
