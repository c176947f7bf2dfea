// Stand-in for the interface the data-binding compiler generates in each app that uses data
// binding; the app declares no binding adapters, so it has no members. Not generated here because
// no data-binding compiler runs in this build.
package androidx.databinding;

public interface DataBindingComponent {
}
