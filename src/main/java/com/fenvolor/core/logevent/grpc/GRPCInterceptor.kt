/*
 * Wraps each outgoing gRPC client call so that, when it starts, the provider's current token and
 * version are written into the request headers. The provider is read on every start rather than
 * once, so each call carries whatever values it holds at that moment.
 */
package com.fenvolor.core.logevent.grpc

import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ForwardingClientCall
import io.grpc.Metadata
import io.grpc.MethodDescriptor

/**
 * Adds the JWT token (when present) and the version header to every outgoing call.
 * */
class GRPCInterceptor(private val provider: IGrpcInterceptorInfoProvider) : ClientInterceptor {

    /**
     * Both keys are built once per interceptor, on first use, with ASCII marshalling.
     */
    private val jwtHeaderKey by lazy { Metadata.Key.of("JWT", Metadata.ASCII_STRING_MARSHALLER) }
    private val versionHeaderKey by lazy { Metadata.Key.of("version", Metadata.ASCII_STRING_MARSHALLER) }
    override fun <ReqT, RespT> interceptCall(
        method: MethodDescriptor<ReqT, RespT>?,
        callOptions: CallOptions?,
        next: Channel?
    ): ClientCall<ReqT, RespT> {
        val call = next?.newCall(method, callOptions)
        return object : ForwardingClientCall.SimpleForwardingClientCall<ReqT,RespT>(call) {
            override fun start(responseListener: Listener<RespT>?, headers: Metadata?) {
               val token = provider.token

               // An empty token adds no JWT header, but the version header is still put whenever
               // headers is non-null.
               headers?.takeIf {
                    token.isNotEmpty()
                }?.put(jwtHeaderKey, token)
                headers?.put(versionHeaderKey, provider.version)

                super.start(responseListener, headers)
            }
        }
    }


}
