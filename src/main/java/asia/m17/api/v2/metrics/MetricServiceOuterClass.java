/*
 * Declares an empty holder class that cannot be instantiated.
 */
package asia.m17.api.v2.metrics;

public final class MetricServiceOuterClass {
  private MetricServiceOuterClass() {}
}
