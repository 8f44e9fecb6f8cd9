// Stand-in for the MSA (移动安全联盟) OAID SDK's com.bun.supplier.IdSupplier: only getOAID, which
// com.norbenix.sdk.utils.OaidHelper reads.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
