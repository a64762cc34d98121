/*
 * Stub factory that builds an asynchronous MetricServiceStub from a channel and call options, for
 * AbstractStub's newStub helpers.
 */
package asia.m17.api.v2.metrics;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

class MetricServiceGrpc$1 implements AbstractStub.StubFactory<MetricServiceGrpc.MetricServiceStub> {
  @Override
  public MetricServiceGrpc.MetricServiceStub newStub(
      Channel channel,
      CallOptions callOptions) {
    return new MetricServiceGrpc.MetricServiceStub(channel, callOptions);
  }
}
