/* Stand-in for the legacy Kakao SDK's configuration: the payment host. */
package com.kakao.api;

public class Config {
    public static final String KAKAO_D_HOST = "https://kakao.standin.invalid";
}
