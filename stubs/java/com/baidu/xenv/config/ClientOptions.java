// Stand-in for the Baidu xenv SDK's com.baidu.xenv.config.ClientOptions: com.baidu.xenv.signing.
// SignedServiceClient only takes it as a constructor argument and reads nothing from it.
package com.baidu.xenv.config;

public class ClientOptions {
}
