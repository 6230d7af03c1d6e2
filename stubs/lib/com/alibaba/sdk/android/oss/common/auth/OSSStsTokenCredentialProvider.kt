// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.common.auth): STS credentials (key id, secret, token).
package com.alibaba.sdk.android.oss.common.auth

class OSSStsTokenCredentialProvider(
    val accessKeyId: String,
    val secretKeyId: String,
    val securityToken: String
) : OSSCredentialProvider
