package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for the app; the app's layouts use
 * no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
