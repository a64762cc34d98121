/*
 * Stub factory that builds a MetricServiceFutureStub from a channel and call options, for use with
 * AbstractStub's newStub helpers.
 */
package asia.m17.api.v2.metrics;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

class MetricServiceGrpc$3 implements AbstractStub.StubFactory<MetricServiceGrpc.MetricServiceFutureStub> {
  @Override
  public MetricServiceGrpc.MetricServiceFutureStub newStub(
      Channel channel,
      CallOptions callOptions) {
    return new MetricServiceGrpc.MetricServiceFutureStub(channel, callOptions);
  }
}
