/* Stand-in for the host tool's API: the parameters the host hands to a generator (none here). */
package dreisoft.tresos.generator.api.generator;

public final class ParameterSet {
}
