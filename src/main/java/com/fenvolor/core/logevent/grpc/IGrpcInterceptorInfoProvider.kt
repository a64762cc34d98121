/*
 * Supplies the token and version that GRPCInterceptor reads at each call start.
 */
package com.fenvolor.core.logevent.grpc

interface IGrpcInterceptorInfoProvider {
    val token: String
    val version: String
}
