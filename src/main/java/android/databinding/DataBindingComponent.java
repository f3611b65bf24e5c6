package android.databinding;

/**
 * The component handed to the bindings. No layout here uses instance binding adapters, so it has
 * no getters; DataBindingUtil passes null.
 */
public interface DataBindingComponent {
}
