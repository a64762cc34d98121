// Stand-in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler
// generates into each app (no registry serves it): this app declares no binding adapters in
// components, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
