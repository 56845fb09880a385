// Stand-in for a sound device: a Java Sound mixer whose lines take samples and drop them at the
// real pace. The build machines have no audio device; it is on the start command's class path only.
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class NullMixerProvider extends MixerProvider {
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { NullMixer.INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(NullMixer.INFO)) {
			return new NullMixer();
		}
		throw new IllegalArgumentException("unknown mixer " + info);
	}
}
