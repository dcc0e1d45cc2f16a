/*
 * Shows a frame, runs a summing task behind the blocking wait dialog while it reports a percentage
 * and a message, and then runs two more jobs in a job window beside the frame. Each job's callback
 * counts down a shared latch, and the main thread waits on that latch before it closes the window
 * and ends the process.
 */
import com.peldeto.view.ICompletionProgress;
import com.peldeto.view.UIBackgroundRunner;
import com.peldeto.view.UIOptionBuilderRunnable;
import com.peldeto.view.UIOptionBuilderSupplier;
import com.peldeto.view.multiple.MultipleUIBackgroundRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;

/**
 * Runs one slow task behind the wait dialog, then two jobs in the job table.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        JFrame frame = new JFrame("Example");
        frame.setSize(400, 300);
        frame.setVisible(true);

        // Blocks until the task ends; the dialog shows its percentage and message meanwhile.
        AtomicReference<ICompletionProgress> progress = new AtomicReference<>();
        // The completion progress is stored in the AtomicReference when build() runs, before the
        // task starts, so progress.get() inside the task is already set.
        UIBackgroundRunner.execute(new UIOptionBuilderSupplier<>(() -> {
            int sum = 0;
            for (int i = 1; i <= 10; i++) {
                Thread.sleep(300);
                sum += i;
                // Step i reports i * 10 percent: for example, i = 4 gives 40 and "added 4", and
                // the last step reaches 100.
                progress.get().status(i * 10, "added " + i);
            }
            // The sum of 1 to 10 is 55, which the callback prints once the task ends.
            return sum;
        }, sum -> System.out.println("Sum: " + sum))
                .mainPanel(frame).title("Adding", "Adding numbers", "Cancel").completionProgress(progress::set).build());

        MultipleUIBackgroundRunner jobs = new MultipleUIBackgroundRunner(frame);
        jobs.setVisible(true);
        // There is one count per job, and each job's callback counts it down once.
        CountDownLatch done = new CountDownLatch(2);
        jobs.attachJob(new UIOptionBuilderSupplier<>(() -> {
            Thread.sleep(1000);
            return "hello";
        }, value -> {
            System.out.println("Supplier job: " + value);
            done.countDown();
        }).title("Supplier job", "Working...", "Cancel").build());
        // The runnable job yields no value, so its callback takes no argument.
        jobs.attachJob(new UIOptionBuilderRunnable(() -> Thread.sleep(1500)).callback(() -> {
            System.out.println("Runnable job: done");
            done.countDown();
        }).title("Runnable job", "Working...", "Cancel").build());

        // Both callbacks must have run before the window is disposed, and System.exit ends the
        // process while the frame is still open.
        done.await();
        jobs.dispose();
        System.exit(0);
    }
}
