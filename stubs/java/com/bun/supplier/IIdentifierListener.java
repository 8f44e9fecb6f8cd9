// Stand-in for the MSA (移动安全联盟) OAID SDK's com.bun.supplier.IIdentifierListener, the callback
// com.norbenix.sdk.utils.OaidHelper hands to MdidSdkHelper.InitSdk.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
