// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.common.auth): the credentials an OSSClient is built
// with. The server replacement checks none, so the stand-in sends none.
package com.alibaba.sdk.android.oss.common.auth

interface OSSCredentialProvider
