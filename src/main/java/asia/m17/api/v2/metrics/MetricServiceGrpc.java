/*
 * gRPC bindings for one unary RPC, submitSync on service m17.v2.metrics.MetricService, which sends
 * a GenericEvent and receives an Empty. Its method descriptor is built lazily, once, with
 * protobuf-lite marshallers, and every stub and server path uses it. Clients call through the
 * blocking stub; the asynchronous and future stubs define no RPC methods. On the server side,
 * MetricServiceImplBase answers unimplemented unless a subclass overrides submitSync, and
 * MethodHandlers routes requests by method id.
 */
package asia.m17.api.v2.metrics;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.annotations.GrpcGenerated;
import io.grpc.stub.annotations.RpcMethod;

@GrpcGenerated
public final class MetricServiceGrpc {

  /**
   * Private so the class serves only as a holder for static members.
   */
  private MetricServiceGrpc() {}

  // Static method descriptors that strictly reflect the proto.
  private static volatile MethodDescriptor<asia.m17.api.v2.metrics.GenericEvent,
      com.google.protobuf.Empty> getSubmitSyncMethod;

  /**
   * Double-checked locking: the volatile field is read into a local, checked, then rechecked under
   * the class lock. This builds the descriptor only once even when first calls run concurrently,
   * and later calls skip the lock. The descriptor's full name is
   * "m17.v2.metrics.MetricService/submitSync", with sampling for local tracing enabled.
   */
  @RpcMethod(
      fullMethodName = "m17.v2.metrics.MetricService/submitSync",
      requestType = asia.m17.api.v2.metrics.GenericEvent.class,
      responseType = com.google.protobuf.Empty.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<asia.m17.api.v2.metrics.GenericEvent,
      com.google.protobuf.Empty> getSubmitSyncMethod() {
    MethodDescriptor<asia.m17.api.v2.metrics.GenericEvent, com.google.protobuf.Empty> getSubmitSyncMethod;
    if ((getSubmitSyncMethod = MetricServiceGrpc.getSubmitSyncMethod) == null) {
      synchronized (MetricServiceGrpc.class) {
        if ((getSubmitSyncMethod = MetricServiceGrpc.getSubmitSyncMethod) == null) {
          MetricServiceGrpc.getSubmitSyncMethod = getSubmitSyncMethod = 
              MethodDescriptor.<asia.m17.api.v2.metrics.GenericEvent, com.google.protobuf.Empty>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "m17.v2.metrics.MetricService", "submitSync"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  asia.m17.api.v2.metrics.GenericEvent.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  com.google.protobuf.Empty.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSubmitSyncMethod;
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MetricServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // AbstractBlockingStub.newStub calls this anonymous factory with the channel and default call
    // options.
    return AbstractBlockingStub.newStub(new AbstractStub.StubFactory<MetricServiceBlockingStub>() {
      @java.lang.Override
      public MetricServiceBlockingStub newStub(
          io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
        return new MetricServiceBlockingStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Server-side base for subclasses to extend; without an override, submitSync replies with an
   * UNIMPLEMENTED status.
   */
  public static abstract class MetricServiceImplBase implements io.grpc.BindableService {

    public void submitSync(asia.m17.api.v2.metrics.GenericEvent request,
                           io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSubmitSyncMethod(), responseObserver);
    }
  }

  /**
   * Defines no RPC methods; build lets AbstractStub's with* methods return copies with changed
   * call options.
   */
  public static final class MetricServiceStub extends io.grpc.stub.AbstractAsyncStub<MetricServiceStub> {
    MetricServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MetricServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MetricServiceStub(channel, callOptions);
    }
  }

  /**
   * The private constructor means instances come only from newBlockingStub or build.
   */
  public static final class MetricServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<MetricServiceBlockingStub> {
    private MetricServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MetricServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MetricServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the response arrives; a failed call surfaces as
     * StatusRuntimeException.
     */
    public com.google.protobuf.Empty submitSync(asia.m17.api.v2.metrics.GenericEvent request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSubmitSyncMethod(), getCallOptions(), request);
    }
  }

  /**
   * Defines no RPC methods; build supports AbstractStub's with* copies.
   */
  public static final class MetricServiceFutureStub extends io.grpc.stub.AbstractFutureStub<MetricServiceFutureStub> {
    MetricServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MetricServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MetricServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Id 0 selects submitSync in MethodHandlers.
   */
  private static final int METHODID_SUBMIT_SYNC = 0;

  /**
   * Implements all four gRPC handler shapes, but only the unary invoke dispatches a method;
   * serviceImpl and methodId pick the target.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private MetricServiceImplBase serviceImpl;
    private int methodId;

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_SUBMIT_SYNC:
          serviceImpl.submitSync((asia.m17.api.v2.metrics.GenericEvent) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver);
          break;
        default:
          // Any id other than METHODID_SUBMIT_SYNC throws AssertionError.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // No streaming methods exist, so every id throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }
}
